package williams.softtech.newspaperphotoeditor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The online frame tabs, one fragment per category. Back runs the shown tab's own onBackPressed().
 */
public class Will_STech_Main_tab_activity extends FragmentActivity {
    /** num: the category a tab's task posts; chk: the tab the adapter made last. */
    public static int num, chk;
    public static ImageLoader imageLoader;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.will_stech_activity_main_tab);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new Will_STech_tab_Adapter1(getSupportFragmentManager(), this));
    }

    /** The fragment of a page that the pager has made: FragmentPagerAdapter tags it with the pager's id and the page. */
    Fragment tab(int page) {
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + page);
    }

    @Override
    public void onBackPressed() {
        Fragment shown = tab(viewPager.getCurrentItem());
        try {
            shown.getClass().getMethod("onBackPressed").invoke(shown);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
