package williams.softtech.newspaperphotoeditor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the launcher that the manifest declares opens, and leads to the themes and to saved work. */
@RunWith(RobolectricTestRunner.class)
public class Will_STech_MainActivityTest {

    @Test
    public void launcherLeadsToThemesAndMyWork() throws Exception {
        Activity main = Will_STech_Flow.launch();
        StringBuilder screen = new StringBuilder(main.getClass().getSimpleName() + " shows:");
        print(main.getWindow().getDecorView(), screen);
        System.out.println(screen);

        main.findViewById(R.id.btnThemes).performClick();
        Will_STech_Flow.started(main, Will_STech_ThemeGrid.class);
        main.findViewById(R.id.btnMyWork).performClick();
        Will_STech_Flow.started(main, Will_STech_MyWork.class);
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
