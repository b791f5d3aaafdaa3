package williams.softtech.newspaperphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ayoubfletcher.consentsdk.ConsentSDK;

/**
 * Launcher screen: one button opens the theme picker, the other the saved work.
 */
public class Will_STech_MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.will_stech_activity_main);
        // Builds the consent dialog that the online tabs' exit dialogs reach.
        new ConsentSDK.Builder(this);
        findViewById(R.id.btnThemes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Will_STech_MainActivity.this, Will_STech_ThemeGrid.class));
            }
        });
        findViewById(R.id.btnMyWork).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Will_STech_MainActivity.this, Will_STech_MyWork.class));
            }
        });
    }
}
