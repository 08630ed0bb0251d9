// Stand-in for the support library's Fragment: the framework fragment under the support name,
// so getContext, getActivity, setHasOptionsMenu and setRetainInstance come from android.app.Fragment.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
