/*
 * A JzvdStd video player with its own layout. It keeps the player container at a 16:9 height of
 * the screen width except in full screen, where the container fills its parent. It adds a buy
 * button whose clicks go to an optional BuyInterface and hides the title view. init finds the
 * views and sets the starting state; setUp reapplies the height and the buy button's visibility
 * for the screen state it is given.
 */
package com.callalio.hzhomework.students.viewhelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.tools.ScreenUtils;

public class JzvdStdShowShareButtonAfterFullscreen extends JzvdStd {


    private TextView titleView;
    public TextView buyButton;
    private Context context;
    private boolean showBuy = false;

    public JzvdStdShowShareButtonAfterFullscreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUp(cn.jzvd.JZDataSource source, int newScreen) {
        super.setUp(source, newScreen);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // In full screen the container fills its parent and buy stays hidden whatever showBuy
        // says.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            container.setLayoutParams(layoutParams);
            buyButton.setVisibility(INVISIBLE);
        } else {
            // Other states restore the 16:9 height, e.g. width 1080 gives 607 px. context is only
            // set in init, which must run first.
            layoutParams.height = ScreenUtils.getScreenWidth(context) * 9 / 16;
            container.setLayoutParams(layoutParams);
            buyButton.setVisibility(showBuy ? VISIBLE : INVISIBLE);
            // The back button is made visible only here. Full screen leaves it in whatever state
            // the base class set.
            backButton.setVisibility(VISIBLE);
        }
    }

    public JzvdStdShowShareButtonAfterFullscreen(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {

        // This is the app's own resource, and it must contain the container and bfsd_buy_button
        // ids that init looks up.
        return R.layout.jz_layout_std;
    }

    /**
     * Found in init. setUp reads its layout params, so init must have run before setUp.
     */
    RelativeLayout container;

    @Override
    public void init(Context context) {
        super.init(context);
        this.context = context;
        container = findViewById(R.id.container);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // Same 16:9 formula as in setUp; for example, a screen width of 720 gives 405.
        layoutParams.height = ScreenUtils.getScreenWidth(context) * 9 / 16;

        container.setLayoutParams(layoutParams);
        buyButton = findViewById(R.id.bfsd_buy_button);

        // Starts hidden until setShowBuy or a non-full-screen setUp applies the flag.
        buyButton.setVisibility(INVISIBLE);
        buyButton.setOnClickListener(v -> {
            // A click with no interface set does nothing.
            if (null != buyInterface) {
                buyInterface.onBuyClick();
            }
        });


        // The id comes from another library's R class. The layout must hold a view with that id,
        // or the next line has no view to hide.
        titleView = findViewById(com.kongzue.dialog.R.id.title);
        titleView.setVisibility(INVISIBLE);

    }

    /**
     * Null until setBuyInterface is called.
     */
    private BuyInterface buyInterface;
    public interface BuyInterface {
        void onBuyClick();
    }

    public void setBuyInterface(BuyInterface buyInterface) {
        this.buyInterface = buyInterface;
    }

    /**
     * The flag is kept so later screen changes reapply it; buyButton is null until init has run.
     */
    public void setShowBuy(boolean showBuy) {
        this.showBuy = showBuy;
        if(null != buyButton){
            buyButton.setVisibility(showBuy ? VISIBLE : INVISIBLE);
        }
    }
}
