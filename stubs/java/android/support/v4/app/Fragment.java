// Stand-in for the support library's android.support.v4.app.Fragment, which Ion 2.1.8 refers to (never used here).
package android.support.v4.app;

public class Fragment {
}
