/*
 * Shows one piece of media, chosen by the type name in the launch intent: a single picture, a
 * video that starts playing at once, or a swipeable pager of pictures described by JSON. onCreate
 * sets the layout, binds the views in initView, then picks a mode in initData and shows only that
 * mode's views. The video player reports close, page-type switches and finish through
 * mVideoPlayCallback, which flips the requested orientation between landscape and portrait.
 * onConfigurationChanged resizes the player for the new orientation, and back first returns a
 * landscape screen to portrait before it leaves.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.PicsAdapter;
import com.tuya.smart.personal.base.bean.MediaType;
import com.tuya.smart.personal.base.bean.PicsBean;
import com.tuya.smart.personal.weiget.TuyaCirclePageIndicator;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.ScreenUtils;
import unnamed.ViewUtils;

public class VideoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "VideoActivity";
    /**
     * Intent extra keys; the type extra holds a MediaType name, not the enum value.
     */
    public static final String MESSAGE_MEDIA_URL = "message_media_url";
    public static final String MESSAGE_MEDIA_TYPE = "message_media_type";
    private ViewPager mViewPager;
    private TuyaCirclePageIndicator mIndicator;
    private View mLPics;
    private PicsAdapter mPicsAdapter;

    private SuperVideoPlayer mSuperVideoPlayer;
    private View mPlayBtnView;
    private SimpleDraweeView mIvPic;

    /**
     * Media address from the intent; in PICS mode it holds JSON text instead of a URI.
     */
    private String mUriString;
    /**
     * Player height in portrait, in dip.
     */
    private static final float PLAYER_HEIGHT_DIP = 200f;
    /**
     * Width-to-height ratio for the single picture, so a 1080-pixel-wide view is about 610 pixels
     * tall.
     */
    private static final float PIC_ASPECT_RATIO = 1.77f;


    /**
     * Passes the type as its name so initData can compare it with MediaType names using equals.
     */
    public static Intent getVideoActivity(String url, MediaType mediaType, Context context) {
        Intent intent  = new Intent(context, VideoActivity.class);
        intent.putExtra(MESSAGE_MEDIA_URL, url);
        intent.putExtra(MESSAGE_MEDIA_TYPE, mediaType.name());
        return intent;
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_message_vedio);

        initView();
        initData();

    }

    private void initView() {
        mSuperVideoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
        mPlayBtnView = findViewById(R.id.play_btn);
        // This activity is the play button's click listener, and no other view registers it, so
        // onClick comes only from that button.
        mPlayBtnView.setOnClickListener(this);
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);


        mIvPic = (SimpleDraweeView) findViewById(R.id.iv_pic);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mIndicator = (TuyaCirclePageIndicator) findViewById(R.id.indicator);
        mLPics = findViewById(R.id.ll_pics);
        mPicsAdapter  = new PicsAdapter();
        mViewPager.setAdapter(mPicsAdapter);
        // Ties the indicator to the pager so it follows the page shown.
        mIndicator.setViewPager(mViewPager);
    }

    private void initData() {
        mUriString = getIntent().getStringExtra(MESSAGE_MEDIA_URL);
        String typeName =getIntent().getStringExtra(MESSAGE_MEDIA_TYPE);
        // A type matching none of the three names leaves every view as the layout set it.
        if (MediaType.PIC.name().equals(typeName)) {
            mUriString = getIntent().getStringExtra(MESSAGE_MEDIA_URL);
            ViewUtils.hide(mSuperVideoPlayer);
            ViewUtils.hide(mPlayBtnView);
            ViewUtils.show(mIvPic);
            ViewUtils.hide(mLPics);
            WindowManager wm = this.getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            if (!TextUtils.isEmpty(mUriString)) {
                // The picture view takes the full display size in pixels, then the aspect ratio
                // sets its height from its width.
                ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(outMetrics.widthPixels, outMetrics.heightPixels);

                mIvPic.setLayoutParams(layoutParams);
                mIvPic.setAspectRatio(PIC_ASPECT_RATIO);
                mIvPic.setImageURI(Uri.parse(mUriString));
            }
        } else if (MediaType.VIDEO.name().equals(typeName)) {
            ViewUtils.show(mSuperVideoPlayer);
            ViewUtils.show(mPlayBtnView);
            ViewUtils.hide(mIvPic);
            ViewUtils.hide(mLPics);
            // Video mode starts playing at once, so playVideo hides the play button that was just
            // shown.
            playVideo();
        } else if (MediaType.PICS.name().equals(typeName)) {
            // The extra is parsed as JSON into PicsBean; a null result or an empty url list closes
            // the screen at once.
            PicsBean picsBean = JSON.parseObject(mUriString, PicsBean.class);
            if(picsBean == null || picsBean.getUrls().size() == 0) {
                finish();
                return;
            }
            ViewUtils.hide(mSuperVideoPlayer);
            ViewUtils.hide(mPlayBtnView);
            ViewUtils.hide(mIvPic);

            ViewUtils.show(mLPics);
            mPicsAdapter.setData(picsBean.getUrls());
            mPicsAdapter.notifyDataSetChanged();

            // An out-of-range index is ignored and the pager stays on page 0, e.g. index 4 with 3
            // urls.
            if (picsBean.getSelectIndex() < picsBean.getUrls().size()) {
                mViewPager.setCurrentItem(picsBean.getSelectIndex());
            }

        }


    }

    @Override
    public void onClick(View v) {
        playVideo();
    }

    private void playVideo() {
        mPlayBtnView.setVisibility(View.GONE);
        mSuperVideoPlayer.setVisibility(View.VISIBLE);
        mSuperVideoPlayer.setAutoHideController(false);
        // Playback always starts from position 0, with controller auto-hide off.
        Uri videoUri = Uri.parse(mUriString);
        // 需要播放的位置
        mSuperVideoPlayer.loadAndPlay(videoUri, 0);

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing to resize if the player view is not bound.
        if (mSuperVideoPlayer == null) {
            return;
        }

        // In landscape the window goes full screen, and the player's height gets the
        // getScreenHeight value and its width the getScreenWidth value; the local variable names
        // are the other way round.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            VideoActivity.this.getWindow().getDecorView().invalidate();

            float height = ScreenUtils.getScreenWidth(VideoActivity.this);
            float width = ScreenUtils.getScreenHeight(VideoActivity.this);
            mSuperVideoPlayer.getLayoutParams().height = (int) width;
            mSuperVideoPlayer.getLayoutParams().width = (int) height;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // In portrait the full-screen and no-limits flags are cleared, and the player becomes
            // full screen width by PLAYER_HEIGHT_DIP converted to pixels.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);


            float height = ScreenUtils.getScreenWidth(VideoActivity.this);
            float width = ScreenUtils.dipToPx(VideoActivity.this, PLAYER_HEIGHT_DIP);

            mSuperVideoPlayer.getLayoutParams().height = (int) width;
            mSuperVideoPlayer.getLayoutParams().width = (int) height;
        }

    }


    /**
     * Callbacks from the player's own controls.
     */
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {


        @Override
        public void onCloseVideo() {
            // Closing shows the play button again so the video can be restarted, and drops back to
            // portrait.
            mSuperVideoPlayer.close();
            mPlayBtnView.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
            resetPageToPortrait();
        }

        @Override
        public void onSwitchPageType() {
            // Toggles between portrait with a shrunk controller and landscape with an expanded
            // one, based on the orientation this activity last requested.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }

        @Override
        public void onPlayFinish() {
            resetPageToPortrait();

        }
    };

    /**
     * Returns true only when it actually switched a requested landscape back to portrait, so
     * onBackPressed can treat true as back already handled.
     */
    private boolean resetPageToPortrait() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // From landscape, the first back returns to portrait and a second back leaves.
        if (!resetPageToPortrait()) {
            super.onBackPressed();
        }
    }

}
