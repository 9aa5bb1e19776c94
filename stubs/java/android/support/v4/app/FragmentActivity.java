// Stand-in for the support library's android.support.v4.app.FragmentActivity, which Ion 2.1.8 refers to;
// it extends Activity because Ion's bytecode passes it where a Context/Activity is expected.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
