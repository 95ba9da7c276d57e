/*
 * Shows a full-screen, bottom-anchored dialog that asks whether the user is above or below 13, and
 * stores the answer in shared preferences under the key that AgeProviderImpl reads. onCreate sets
 * the content view and the window, then initViews binds the views, sizes the root layout for the
 * orientation and defers the wrap check on the below-option text until layout. Either option's
 * click restyles both options, locks further clicks and hands the choice to recordAnswer, which
 * saves it and dismisses the dialog shortly after.
 */
package app.agedialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.age.option.R;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.LogUtil;

public class AgeDialog extends Dialog {
    Context context;
    /**
     * Must match the key in AgeProviderImpl, which reads it to decide whether to show the dialog
     * and which age to report.
     */
    private static String ageAboveKey = "IS_AGE_ABOVE_13";

    LinearLayout rootLayout;
    LinearLayout aboveLayout;
    LinearLayout belowLayout;
    ImageView aboveImage;
    ImageView belowImage;
    TextView aboveText;
    TextView belowText;
    TextView belowLine2Text;
    View paddingView;

    public AgeDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Needs setContentView to have run first, otherwise every findViewById here returns null;
     * onCreate keeps that order.
     */
    private void initViews() {
        //控件初始化
        rootLayout = findViewById(R.id.age_ll_root);
        aboveLayout = findViewById(R.id.age_ll_above);
        belowLayout = findViewById(R.id.age_ll_below);
        aboveImage = findViewById(R.id.age_iv_above);
        belowImage = findViewById(R.id.age_iv_below);
        aboveText = findViewById(R.id.age_tv_above);
        belowText = findViewById(R.id.age_tv_below);
        belowLine2Text = findViewById(R.id.age_tv_below_line2);
        paddingView = findViewById(R.id.age_padding);

        //判断是否需要调整尺寸
        if (isPortrait()) {

            adjustLayoutHeight();
        }

        //设置位置
        if (!isPortrait()) {
            //横屏底部居中
            FrameLayout.LayoutParams layoutParams;
            int widthStandard = 500;
            // The width is 70% of the screen width but never less than dip2px of 500; for example,
            // a 1920 px wide screen gives 1344, and if 500 converts to 1500 px the 1500 branch is
            // used.
            int dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.7);

            if (dialogWidth <= CommonUtil.dip2px(context, widthStandard)) {
                layoutParams = new FrameLayout.LayoutParams(CommonUtil.dip2px(context, widthStandard), FrameLayout.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new FrameLayout.LayoutParams(dialogWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            rootLayout.setLayoutParams(layoutParams);
        }

        //调整小于13岁说明的换行
        adjustBelowText(belowText);

        aboveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling both options first means only the first tap counts, so recordAnswer
                // runs once even if the user taps again before the delayed dismiss.
                belowLayout.setClickable(false);
                aboveLayout.setClickable(false);
                //圈子内设为深色
                belowText.setTextColor(Color.parseColor("#FF50B258"));
                belowImage.setVisibility(View.GONE);
                //只有上方圈子Age above
                aboveText.setTextColor(Color.WHITE);
                aboveImage.setVisibility(View.VISIBLE);
                // The second line exists only when adjustBelowText split the text, so it takes the
                // same colour as the below option.
                if (belowLine2Text.getVisibility() == View.VISIBLE) {
                    belowLine2Text.setTextColor(Color.parseColor("#FF50B258"));
                }

                aboveLayout.setBackgroundResource(R.drawable.bg_deep_radius_23);
                belowLayout.setBackgroundResource(R.drawable.bg_light_radius_23);
                //记录选择结果
                recordAnswer(true);
            }
        });
        belowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors the above handler with the roles swapped and records false.
                belowLayout.setClickable(false);
                aboveLayout.setClickable(false);
                //圈子内设为深色
                aboveText.setTextColor(Color.parseColor("#FF50B258"));
                aboveImage.setVisibility(View.GONE);
                //只有下方圈子 Age below
                belowText.setTextColor(Color.WHITE);
                belowImage.setVisibility(View.VISIBLE);
                if (belowLine2Text.getVisibility() == View.VISIBLE) {
                    belowLine2Text.setTextColor(Color.WHITE);
                }

                aboveLayout.setBackgroundResource(R.drawable.bg_light_radius_23);
                belowLayout.setBackgroundResource(R.drawable.bg_deep_radius_23);
                //记录选择结果
                recordAnswer(false);
            }
        });

    }

    /**
     * 调整小于13岁按钮的文字，根据长度调整提示是否换行
     */
    private void adjustBelowText(final TextView tv) {
        // Widths are zero until the first layout pass, so the check waits for a global layout
        // callback and removes the listener on its first call, so it runs only once.
        tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                double layoutWidth = belowLayout.getWidth();
                double textWidth = tv.getPaint().measureText(tv.getText().toString());

                // The current text is measured against 80% of the below option's width; for
                // example, a 400 px option gives a 320 px limit, so text measuring 350 px is split
                // over two lines, while 300 px uses the combined string.
                if (textWidth > layoutWidth * 0.8) {
                    LogUtil.d("年龄弹窗", "文本过长，需要换行");
                    belowLine2Text.setVisibility(View.VISIBLE);
                    belowLine2Text.setText(R.string.age_below_split);
                    belowText.setText(R.string.age_below);
                } else {
                    belowText.setText(R.string.age_below_combine);
                    belowLine2Text.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 按照需要调整尺寸
     */
    private void adjustLayoutHeight() {
        WindowManager windowManager = getWindow().getWindowManager();
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        // measure(0, 0) passes UNSPECIFIED in both dimensions, giving the content's natural height
        // before layout.
        rootLayout.measure(0, 0);

        double max = point.y;
        double contentHeight = rootLayout.getMeasuredHeight();
        double layoutHeight = max * 0.6;

        // Content at or above 60% of the display height is clamped to that height and pinned to
        // the bottom with a dip2px(15) top spacer; on a 2000 px display the limit is 1200, so 1300
        // px of content becomes 1200, while 1100 px is left as it is.
        if (contentHeight >= layoutHeight) {
            //  弹窗高度大于60屏幕时，进行顶部padding调整
            ViewGroup.LayoutParams layoutParams = paddingView.getLayoutParams();
            layoutParams.height = CommonUtil.dip2px(getContext(), 15.0F);
            paddingView.setLayoutParams(layoutParams);

            //设置控件位置和大小
            FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            ll.height = (int) layoutHeight;
            ll.gravity = Gravity.BOTTOM;
            rootLayout.setLayoutParams(ll);
            LogUtil.d("年龄弹窗", "initSize: 尺寸大于60%！需要调整");

        }
    }

    /**
     * 记录选择结果并关闭弹窗
     * @param above  为true表示上方，为false表示下方
     */
    private void recordAnswer(Boolean above) {
        // The provider treats "above" and a missing value as above, and anything else as below.
        if (above) {
            LogUtil.log("年龄弹窗：大于13岁，发回广告配置");
            SharedPreferencesUtil.getInstance().setString(ageAboveKey, "above");
        } else {
            LogUtil.log("年龄弹窗：小于13岁，发回广告配置");
            SharedPreferencesUtil.getInstance().setString(ageAboveKey, "below");
        }
        // The dismiss is posted 300 ms later on the main looper so the chosen styling shows
        // briefly; the dialog's dismiss listener then reports the stored choice.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 300L);
    }

    /**
     * 是否竖屏
     */
    protected boolean isPortrait() {
        return getOrientation() == Configuration.ORIENTATION_PORTRAIT;
    }

    protected int getOrientation() {
        // With no context the orientation defaults to portrait, so adjustLayoutHeight runs instead
        // of the landscape width logic.
        return getContext() == null ? Configuration.ORIENTATION_PORTRAIT :
                getContext().getResources().getConfiguration().orientation;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.age_opt);
        // Together with setCancelable(false) in ShowDialogTask, this leaves closing the dialog to
        // the option clicks.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#804F5251")));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
            window.setGravity(Gravity.BOTTOM);
        }

        // This runs last because it looks up views and, in portrait, reads the window's display
        // size.
        initViews();
    }
}
