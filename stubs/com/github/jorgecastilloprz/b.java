// Stand-in for the FAB progress circle library's listener holder: the callback told when the
// progress ring around the button has finished.
package com.github.jorgecastilloprz;

public final class b {

    private b() {
    }

    public interface a_2 {
        void a();
    }
}
