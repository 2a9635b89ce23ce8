// Stand-in for the pre-AndroidX support library's AppCompatActivity, which ucrop 2.2.0's UCropActivity extends.
package android.support.v7.app;

public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
