package dalvevik.mattine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void shortPinShowsTheErrorSnackbarAndClrEmptiesTheField() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        EditText code = login.findViewById(R.id.activity_login_access_code_value);

        login.findViewById(R.id.one_key).performClick();
        login.findViewById(R.id.two_key).performClick();
        login.findViewById(R.id.three_key).performClick();
        assertEquals("***", code.getText().toString());

        login.findViewById(R.id.ok_key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView snack = login.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertNotNull(snack);
        assertEquals("verifier les erreurs", snack.getText().toString());

        login.findViewById(R.id.clr_key).performClick();
        assertEquals("", code.getText().toString());
        assertEquals("", login.pass);
    }
}
