/*
 * Lists the FAQ entries from FaqModel in a RecyclerView through FaqAdapter. A click on an entry
 * either calls startChat or passes the entry's title and content, with an "OK" label, to the f.a_2
 * builder. Two text links open WebActivity, with true for Terms and false for Privacy.
 */
package org.belnodex.vpn.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.f;

import java.util.ArrayList;

import org.belnodex.vpn.R;
import org.belnodex.vpn.adapter.FaqAdapter;
import org.belnodex.vpn.custom.CustomActivity;
import org.belnodex.vpn.custom.ItemAdapter;
import org.belnodex.vpn.model.FaqModel;

/**
 * The FAQ, and the Terms and Privacy pages.
 */
public class AboutActivity extends CustomActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setupToolbar("About");

        // Final so the click listener can capture it. The adapter gets the same list, so the
        // position it reports indexes straight into it.
        final ArrayList<FaqModel> faqs = FaqModel.getDataList();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        FaqAdapter adapter = new FaqAdapter(this, faqs);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                FaqModel faq = faqs.get(position);
                // The entry without an answer is the way to the support team.
                if (faq.getContent().isEmpty()) {
                    startChat();
                } else {
                    new f.a_2(AboutActivity.this).a(faq.getTitle()).b(faq.getContent()).c("OK").i();
                }
            }
        });

        findViewById(R.id.textTerms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true selects the Terms page in WebActivity, and false at the Privacy link
                // selects the other page.
                startActivity(WebActivity.createIntent(AboutActivity.this, true));
            }
        });
        findViewById(R.id.textPrivacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WebActivity.createIntent(AboutActivity.this, false));
            }
        });
    }
}
