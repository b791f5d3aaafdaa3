package williams.softtech.newspaperphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the launcher that the manifest declares opens, and leads to the themes and to saved work. */
@RunWith(RobolectricTestRunner.class)
public class Will_STech_MainActivityTest {

    /** Starts the launcher activity as the package manager resolves it. */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(main, launcher).setup().get();
    }

    @Test
    public void launcherLeadsToThemesAndMyWork() throws Exception {
        Activity main = launch();
        StringBuilder screen = new StringBuilder(main.getClass().getSimpleName() + " shows:");
        print(main.getWindow().getDecorView(), screen);
        System.out.println(screen);

        main.findViewById(R.id.btnThemes).performClick();
        assertEquals(Will_STech_ThemeGrid.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btnMyWork).performClick();
        assertEquals(Will_STech_MyWork.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void print(View view, StringBuilder screen) {
        if (view instanceof TextView && view.isShown()) {
            screen.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
