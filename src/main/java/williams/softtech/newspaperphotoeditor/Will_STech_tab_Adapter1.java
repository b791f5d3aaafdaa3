/*
 * Supplies the pages of a tab pager. It has fourteen fixed titles, and for each position it
 * creates a new category fragment. Creating a page also writes a category code into the main tab
 * activity's static chk field.
 */
package williams.softtech.newspaperphotoeditor;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class Will_STech_tab_Adapter1 extends FragmentPagerAdapter {
     Context context;
    /**
     * The array order defines the page positions. getCount and getPageTitle both read from it, so
     * a new tab needs a title here and a matching case in getItem.
     */
    String[] tabTitles = {"News Paper","Anniversary","Bed Room","Book","Butterfly","Garden","Heaven","Hoarding","Love","Magic","Wild Annimal","Sun Set","Valentines","Wedding"};

    public Will_STech_tab_Adapter1(FragmentManager fm, Context context) {
        super(fm);

        this.context = context;
    }

    /**
     * Builds a new fragment on each call; FragmentPagerAdapter calls this only when no fragment
     * exists yet for that position. For positions 1–9 and 11–13, chk equals the position, but
     * position 0 writes 10 and position 10 writes 0. Because chk is set when a page is created, it
     * holds the code of the last page created, which with a ViewPager's neighbour preloading may
     * not be the page on screen.
     */
    @Override
    public Fragment getItem(int position) {

        Fragment mFragment = null;
        switch (position){
            case 0:  {
                mFragment = new Will_STech_fragment10_newspaper();
                Will_STech_Main_tab_activity.chk=10;
                break;

            }case 1:  {
                mFragment = new Will_STech_fragment1_anniversary();
                Will_STech_Main_tab_activity.chk=1;
                break;
            }
            case 2: {
                mFragment = new Will_STech_fragment2_bedroom();
                Will_STech_Main_tab_activity.chk=2;
                break;
            }
            case 3: {
                mFragment = new Will_STech_fragment3_book();
                Will_STech_Main_tab_activity.chk=3;
                break;
            }
            case 4: {
                mFragment = new Will_STech_fragment4_butterfly();
                Will_STech_Main_tab_activity.chk=4;
                break;
            }
            case 5: {
                mFragment = new Will_STech_fragment5_garden();
                Will_STech_Main_tab_activity.chk=5;
                break;
            }
            case 6: {
                mFragment = new Will_STech_fragment6_heaven();
                Will_STech_Main_tab_activity.chk=6;
                break;
            }
            case 7: {
                mFragment = new Will_STech_fragment7_hoarding();
                Will_STech_Main_tab_activity.chk=7;
                break;
            }
            case 8: {
                mFragment = new Will_STech_fragment8_love();
                Will_STech_Main_tab_activity.chk=8;
                break;
            }
            case 9:{
                mFragment = new Will_STech_fragment9_magic();
                Will_STech_Main_tab_activity.chk=9;
                break;
            }
            case 10:{
                mFragment = new Will_STech_fragment0_wildanimal();
                Will_STech_Main_tab_activity.chk=0;
                break;
            } case 11:{
                mFragment = new Will_STech_fragment12_sunset();
                Will_STech_Main_tab_activity.chk=11;
                break;
            }
            case 12:{
                mFragment = new Will_STech_fragment13_valentine();
                Will_STech_Main_tab_activity.chk=12;
                break;
            }
            case 13:{
                mFragment = new Will_STech_fragment14_wedding();
                Will_STech_Main_tab_activity.chk=13;
                break;
            }
            // Any position outside 0–13 gets the wild-animal fragment and code 0.
            default:
                mFragment = new Will_STech_fragment0_wildanimal();
                Will_STech_Main_tab_activity.chk=0;
                break;

        }
        return mFragment;
    }

    @Override
    public int getCount() {
        // Fourteen pages, one for each title.
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        return tabTitles[position];
    }
}
