/*
 * Starts the app from the package manager's launch intent and prints the launcher's visible text,
 * which records what the screen shows without asserting on it. It then checks that each of the two
 * buttons starts the screen it should.
 */
package williams.softtech.newspaperphotoeditor;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher that the manifest declares opens, and leads to the themes and to saved work. */
@RunWith(RobolectricTestRunner.class)
public class Will_STech_MainActivityTest {

    @Test
    public void launcherLeadsToThemesAndMyWork() throws Exception {
        Activity main = Will_STech_Flow.launch();
        StringBuilder screen = new StringBuilder(main.getClass().getSimpleName() + " shows:");
        for (TextView text : Will_STech_Flow.textViews(main.getWindow().getDecorView())) {
            // isShown skips text views that are hidden or inside a hidden parent.
            if (text.isShown()) {
                screen.append(" [").append(text.getText()).append(']');
            }
        }
        System.out.println(screen);

        // started() takes the next started intent each time, so each check consumes the intent
        // from the click just before it.
        main.findViewById(R.id.btnThemes).performClick();
        Will_STech_Flow.started(main, Will_STech_ThemeGrid.class);
        main.findViewById(R.id.btnMyWork).performClick();
        Will_STech_Flow.started(main, Will_STech_MyWork.class);
    }
}
