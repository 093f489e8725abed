/*
 * Shows four category tags, indexed 0 to 3 in currTypes. Tapping a tag highlights it and swaps the
 * picture and its background. Horizontal flings on the root view step the index with wrap-around,
 * then call performClick on the matching tag, so onClick is the single place that updates the UI
 * and currTypes. onCreateView must run first, since it binds the views and creates the gesture
 * detector.
 */
package run.dude.recycling;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class TypeFragment extends Fragment implements View.OnClickListener,View.OnTouchListener {

    private TextView residual;//残垃圾
    private TextView household;//生活垃圾
    private TextView recyclable;//可回收
    private TextView hazardous;//有害

    private LinearLayout imgLayout;
    private ImageView img;
    private GestureDetector gestureDetector;
    /**
     * Index order is residual 0, household 1, recyclable 2, hazardous 3. This order must match
     * both switchTypes and onClick.
     */
    int currTypes = 0;
    /**
     * Direction codes for doResult: a right swipe steps back, a left swipe steps forward.
     */
    final int RIGHT = 0;
    final int LEFT = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_types, container, false);

        // Reset each time a new view is inflated, because the fragment instance, and so this
        // field, can outlive its old view.
        currTypes = 0;
        residual = view.findViewById(R.id.residual);
        household = view.findViewById(R.id.household);
        recyclable = view.findViewById(R.id.recyclable);
        hazardous = view.findViewById(R.id.hazardous);

        img = view.findViewById(R.id.img);
        imgLayout = view.findViewById(R.id.imgLayout);

        residual.setOnClickListener(this);
        household.setOnClickListener(this);
        recyclable.setOnClickListener(this);
        hazardous.setOnClickListener(this);

        // Touches that reach the root view are passed to the gesture detector.
        view.setOnTouchListener(this);
        // 创建手势检测器
        gestureDetector = new GestureDetector(getActivity(), onGestureListener);


        return view;
    }

    private GestureDetector.OnGestureListener onGestureListener
            = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(
                MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {
            // Only horizontal travel between the down and final events counts, and vertical
            // movement is ignored. Example: beginX 100 and endX 350 gives 250 > 200, so RIGHT.
            // endX 250 gives 150, so no step.
            float minMove = 200; //最小滑动距离
            float beginX = e1.getX();
            float endX = e2.getX();
            if (endX - beginX > minMove) {   //右滑
                doResult(RIGHT);
            } else if (endX - beginX < -minMove) { //左滑
                doResult(LEFT);
            }
            // Returns true whether or not the travel was far enough to step.
            return true;
        }
    };

    /**
     * RIGHT decrements and LEFT increments the index, and any other value is ignored. switchTypes
     * then normalizes the index and applies it.
     */
    public void doResult(int direction) {
        switch (direction) {
            case RIGHT:
                currTypes--;
                switchTypes();
                break;
            case LEFT:
                currTypes++;
                switchTypes();
                break;
            default:
                break;
        }
    }

    /**
     * Wraps the index after a step: 4 becomes 0 and -1 becomes 3. performClick then runs onClick,
     * which sets currTypes to the same value and redraws.
     */
    private void switchTypes() {
        if (currTypes > 3) {
            currTypes = 0;
        } else if (currTypes <= -1) {
            currTypes = 3;
        }
        switch (currTypes) {
            case 0:
                residual.performClick();
                break;
            case 1:
                household.performClick();
                break;
            case 2:
                recyclable.performClick();
                break;
            case 3:
                hazardous.performClick();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 委托手势检测器进行手势分析
        gestureDetector.onTouchEvent(event);
        // Returning true, including for the down event, keeps the later move and up events coming,
        // and the detector needs them to recognise a fling.
        return true;
    }

    /**
     * TextView 点击事件
     */
    @Override
    public void onClick(View v) {
        // All four tags go back to white with black text first, so only the tag handled below ends
        // up highlighted.
        this.resetTagUI();
        // Taps set currTypes too, so the next swipe steps from the tag shown.
        switch (v.getId()) {
            case R.id.residual:
                currTypes = 0;
                residual.setBackgroundColor(getResources().getColor(R.color.residual_tag));
                residual.setTextColor(getResources().getColor(R.color.colorWhile));
                // Each tag has its own drawable and background color, set by imgUI.
                imgUI(R.drawable.icon_splash3, R.color.residual_bg);
                break;
            case R.id.household:
                currTypes = 1;
                household.setBackgroundColor(getResources().getColor(R.color.household_tag));
                household.setTextColor(getResources().getColor(R.color.colorWhile));
                imgUI(R.drawable.icon_splash2, R.color.household_bg);
                break;
            case R.id.recyclable:
                currTypes = 2;
                recyclable.setBackgroundColor(getResources().getColor(R.color.recyclable_tag));
                recyclable.setTextColor(getResources().getColor(R.color.colorWhile));
                imgUI(R.drawable.icon_splash1, R.color.recyclable_bg);
                break;
            case R.id.hazardous:
                currTypes = 3;
                hazardous.setBackgroundColor(getResources().getColor(R.color.hazardous_tag));
                hazardous.setTextColor(getResources().getColor(R.color.colorWhile));
                imgUI(R.drawable.icon_splash4, R.color.hazardous_bg);
                break;
        }

    }

    /**
     * 重置
     */
    private void resetTagUI() {
        residual.setBackgroundColor(getResources().getColor(R.color.colorWhile));
        residual.setTextColor(getResources().getColor(R.color.colorBlack));
        household.setBackgroundColor(getResources().getColor(R.color.colorWhile));
        household.setTextColor(getResources().getColor(R.color.colorBlack));
        recyclable.setBackgroundColor(getResources().getColor(R.color.colorWhile));
        recyclable.setTextColor(getResources().getColor(R.color.colorBlack));
        hazardous.setBackgroundColor(getResources().getColor(R.color.colorWhile));
        hazardous.setTextColor(getResources().getColor(R.color.colorBlack));
    }

    private void imgUI(int imgResource, int colorId) {
        // The image is decoded again from the resource on every tag change, and nothing is cached.
        img.setImageDrawable(createBitmapDrawable(imgResource));
        imgLayout.setBackgroundColor(getResources().getColor(colorId));
    }

    /**
     * 从指定的res加载一张图片，可以有效的节省内存
     */
    private BitmapDrawable createBitmapDrawable(int id) {
        // Starts as null so the finally block can tell whether openRawResource threw before a
        // stream existed.
        InputStream inputStream = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. Example: a 1000x1000
            // image takes about 2 MB rather than 4 MB.
            o.inPreferredConfig = Bitmap.Config.RGB_565;
            o.inPurgeable = true;
            o.inInputShareable = true;
            inputStream = getResources().openRawResource(id);
            // decodeStream returns null for data it cannot decode, and the drawable is then built
            // without a bitmap.
            Bitmap b = BitmapFactory.decodeStream(inputStream, null, o);
            return new BitmapDrawable(getResources(), b);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
