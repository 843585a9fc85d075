/*
 * Hosts the two blur editors in a two-page pager: page 0 is the automatic mask blur and page 1 is
 * the manual round blur. initViews creates or recovers both fragments and hooks the automatic
 * page's ready callback to the entry animation. It also re-shows the round page's guide circles
 * whenever that page is selected. The fragments change pages by calling showAutoPage and
 * showRoundPage.
 */
package com.teldatec.uups.moudles.segmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.teldatec.uups.R;
import com.teldatec.uups.core.BaseAppCompatActivity;
import com.teldatec.uups.widget.NoDragViewPager;

public class BlurryActivitys extends BaseAppCompatActivity {
    @Bind(R.id.viewPager)
    NoDragViewPager viewPager;
    AutoBlurryFragment autoFragment;
    RoundBlurryFragment roundFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blurrys;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // getItem reads the fields at the moment a page is created, so both must be
                // assigned before the pager builds its pages; the adapter holds no instances of
                // its own.
                return position == 0 ? autoFragment : roundFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // After a recreation the pager shows the pages the fragment manager restored, so the
        // fields take those; the null checks keep existing instances if initViews runs again.
        if (savedInstanceState != null) {
            // These tags follow the format FragmentPagerAdapter uses for its pages, the pager's
            // view id plus the position, which is how the restored fragments are found.
            autoFragment = (AutoBlurryFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
            roundFragment = (RoundBlurryFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        }
        if (autoFragment == null) {
            autoFragment = new AutoBlurryFragment();
        }
        // Registered on every initViews, including for a restored fragment, because a recreated
        // fragment object starts with its callback field unset.
        autoFragment.setCallback(() -> {
            animateFromPicture(autoFragment.getImageView(), autoFragment.getControlViews());
        });
        if (roundFragment == null) {
            roundFragment = new RoundBlurryFragment();
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    // Calls onResume directly so the round page flashes its guide circles each
                    // time it is selected, not only when the fragment first resumes.
                    roundFragment.onResume();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void loadData() {

    }


    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }


    public void showAutoPage() {
        viewPager.setCurrentItem(0, false);
    }

    public void showRoundPage() {
        viewPager.setCurrentItem(1, false);
    }

    public interface ReadyCallback {
        void onReady();
    }
}
