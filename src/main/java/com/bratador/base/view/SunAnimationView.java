/*
 * Draws a day-clock view: a 140° gradient arc standing for 00:00–23:59, a horizontal line through
 * its ends, a sun or moon icon with a "当前" time label at the current time, sunrise and sunset dots
 * and labels, and tappable life-advice icons along the arc. setTimes turns "HH:mm" strings into a
 * day fraction and an angle, decides day or night, posts that flag on EventBus, and starts a
 * ValueAnimator. Each animation frame converts the angle to x/y in invalidateView and redraws.
 * Life-advice times go in through setLives, and calcLives turns them into icon positions.
 * onMeasure reruns those position calculations because they depend on mWidth, which is only read
 * there. onDraw copies the positions it draws into timePointXYList, and onTouchEvent hit-tests
 * that list and reports the tapped index through LifeIconClickCallBack.
 */
package com.bratador.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.bratador.base.R;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.MessageEvent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 中间部分 夕阳和中午那部分
 */
public class SunAnimationView extends View {
    // VIEW 宽高
    private int mWidth;
    // 半径
    private int mRadius;
    // 圆环颜色
    private int mCircleColor;
    // 字体颜色
    private int mFontColor;
    // 白字颜色
    private int mFontWhiteColor;
    //时间线条颜色
    private int mLineColor;
    // 时间点的颜色 太阳
    private int mLinePointColor;
    // 月亮 时间点的颜色
    private int mLinePointBlueColor;
    // 字体大小
    private float mFontSize;
    // 画笔
    private Paint mPaint;
    // 太阳/月亮 icon
    private Bitmap mSunIcon, mMoonIcon;
    // 控制太阳/月亮移动的角度
    private float mCurrentAngle;
    //  测试控制太阳/月亮移动的角度的百分比
    private float mPercentage;
    // 外接矩形
    private RectF mRectF;
    // 距离顶部
    private int marginTop;
    // 太阳/月亮 x y 坐标
    private float positionX, positionY, positionTX, positionTY,sunriseX,sunriseAngle,sunsetX,sunsetAngle;
    // 日出和 日落
    private String mStartTime, mEndTime;
    // 当前的时间
    private String mCurrentTime;
    // 当前分钟0-1440
    private float mNeedMinute, mTotalMinute;
    // 当前时间的 小时
    private int mCurrentTimeHour;
    //可回调
    private LifeIconClickCallBack callBack;
    /**
     * All constructors end here, so styled attributes, paint and scaled icons are ready before any
     * setter or draw call.
     */
    public SunAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Passes null attributes, so every value read in initView falls back to its resource or
     * numeric default.
     */
    public SunAnimationView(Context context) {
        this(context, null);
    }

    public SunAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The callback is optional; taps are ignored while it is null.
     */
    public void setLifeIconCallBackListener(LifeIconClickCallBack callBack) {
        this.callBack = callBack;
    }
    /**
     * 0 means day (sun icon, warm colours) and 1 means night (moon icon, blue colours); it is only
     * set in setTimes, so it stays 0 until then.
     */
    private int isNight;
    private WindowManager wm;
    /**
     * Returns a new array holding the icon's top-left corner as last computed, not its centre.
     */
    public float[] getSunLoc(){
        float []m=new float[]{positionX,positionY};
        return m;
    }
    /**
     * Returns the internal list of Float[]{x, y} life-icon corners itself, so callers see later
     * recalculations and any change they make to it.
     */
    public List getLivesLoc(){
        return timePointList;
    }
    /**
     * Radius is read as a plain integer in dp (default 120) and converted to pixels; font size is
     * read as a dimension, defaulting to 12dp.
     */
    private void initView(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SunAnimationView);
        // 圆环颜色
        mCircleColor = ta.getColor(R.styleable.SunAnimationView_sun_circle_color, getContext().getResources().getColor(R.color.sun_black_two));
        // 字体颜色
        mFontColor = ta.getColor(R.styleable.SunAnimationView_sun_font_color, getContext().getResources().getColor(R.color.sun_black_three));
        // 字体颜色
        mFontWhiteColor = ta.getColor(R.styleable.SunAnimationView_sun_font_white_color, getContext().getResources().getColor(R.color.sun_withe_one));
        // 线的颜色
        mLineColor = ta.getColor(R.styleable.SunAnimationView_sun_line_color, getContext().getResources().getColor(R.color.sun_black_four));
        // 线顶点圆形
        mLinePointColor = ta.getColor(R.styleable.SunAnimationView_sun_line_point_color, getContext().getResources().getColor(R.color.sun_orange_one));
        mLinePointBlueColor = ta.getColor(R.styleable.SunAnimationView_sun_line_point_blue_color, getContext().getResources().getColor(R.color.sun_neight_point));
        // 半径
        mRadius = ta.getInteger(R.styleable.SunAnimationView_sun_circle_radius, 120);
        // From here on mRadius is in pixels; every position formula uses it that way.
        mRadius = DisplayUtils.dp2px(getContext(), mRadius);
        // 字体大小
        mFontSize = ta.getDimension(R.styleable.SunAnimationView_sun_font_size, DisplayUtils.dp2px(getContext(), 12.f));

        // The TypedArray must be recycled only after all attributes are read.
        ta.recycle();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The sun and moon icons are scaled to 30dp and the life icons to 20dp below; the 15dp and
        // 10dp offsets in invalidateView and invalidateViewLife are half those sizes, which
        // centres each icon on the arc.
        mSunIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sun);
        mMoonIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_moon);
        mSunLifeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sun_life);
        mMoonLifeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_moon_life);
        mGiftIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_gift);
        marginTop = DisplayUtils.dp2px(getContext(), 70f);

        // Decoded bitmaps are replaced by scaled copies, so drawing never scales per frame.
        mSunIcon = resizeBitmap(mSunIcon, DisplayUtils.dp2px(context, 30f), DisplayUtils.dp2px(context, 30f));
        mMoonIcon = resizeBitmap(mMoonIcon, DisplayUtils.dp2px(context, 30f), DisplayUtils.dp2px(context, 30f));
        mSunLifeIcon = resizeBitmap(mSunLifeIcon, DisplayUtils.dp2px(context, 20f), DisplayUtils.dp2px(context, 20f));
        mMoonLifeIcon = resizeBitmap(mMoonLifeIcon, DisplayUtils.dp2px(context, 20f), DisplayUtils.dp2px(context, 20f));
    }

    /********************************start 蒙层画圆弧 *****************************************/

    public void setTimes(String start, String over, String current) {
        // 计算百分比

        mStartTime = start;
        mEndTime = over;
        mCurrentTime = current;
        // Both times go through calculateTime, which counts minutes after 00:01, so the day spans
        // 1438 minutes; "12:00" gives 719, fraction "0.50", angle 70.
        mTotalMinute = calculateTime("00:01", "23:59");
        mNeedMinute = calculateTime("00:01", mCurrentTime);

        // Despite their names these hold minutes, turned into a fraction and then an angle a few
        // steps below.
        float mStartAngle = calculateTime("00:01", mStartTime);
        float mEndAngle = calculateTime("00:01", mEndTime);

        // formatTime rounds to two decimals, so the angle moves in steps of 1.4°; an invalid time
        // makes calculateTime return 0 and the angle 0.
        mPercentage = Float.parseFloat(formatTime(mTotalMinute, mNeedMinute));
        float startPercentage = Float.parseFloat(formatTime(mTotalMinute, mStartAngle));
        float endPercentage = Float.parseFloat(formatTime(mTotalMinute, mEndAngle));

        // 根据百分比确定移动的角度
        mCurrentAngle = 140 * mPercentage;
         //角度限制在4到136之间
        mCurrentAngle = mCurrentAngle >= 136 ? 136 : mCurrentAngle;
        // Clamping to 4–136 keeps the icon off the arc's ends; with the 20° offset added in
        // setAnimation it stays between 24° and 156° on the circle.
        mCurrentAngle = mCurrentAngle <= 4 ? 4 : mCurrentAngle;
        // Unclamped, unlike mCurrentAngle; invalidateView adds no 20° offset to these, so the
        // markers are placed at 140 × fraction on the circle.
        sunriseAngle = 140 * startPercentage ;
        sunsetAngle = 140 * endPercentage ;
        // 判断黑夜还是白天
        int currentTime = Integer.parseInt(mCurrentTime.split(":")[0] + mCurrentTime.split(":")[1]);
          int st=Integer.parseInt(mStartTime.substring(0,2));
          int ed=Integer.parseInt(mEndTime.substring(0,2));

        // Only [SUNRISE, SUNSET) counts as day; every other time, including values that would fall
        // past 2359, is night, and each branch posts the same event carrying isNight.
        if(currentTime>=MyData.SUNRISE&&currentTime<MyData.SUNSET){
            isNight=0;
            MessageEvent m=new MessageEvent(800067);
            m.setIntdata(isNight);
            EventBus.getDefault().post(m);
        }else  if(currentTime>=MyData.SUNSET&&currentTime<2400) {
            isNight=1;
            MessageEvent m=new MessageEvent(800067);
            m.setIntdata(isNight);
            EventBus.getDefault().post(m);
        }else{
            //默认是夜晚
            isNight=1;
            MessageEvent m=new MessageEvent(800067);
            m.setIntdata(isNight);
            EventBus.getDefault().post(m);
        }
        sumGift = 5;
        // Hour part of the current time; parsing it also throws on a malformed string.
        mCurrentTimeHour = Integer.parseInt(mCurrentTime.split(":")[0]);
        // Start and end are the same raw angle; setAnimation adds 20° to the end only, so the icon
        // slides 20° along the arc over 500 ms.
        setAnimation(mCurrentAngle, mCurrentAngle,500);
    }
    /********************************end 蒙层画圆弧 *****************************************/


    /********************************start 动画角度变化*****************************************/
    public void resetAnimation() {
        // Replays the slide using the unclamped percentage, so for times near either end of the
        // day the icon can land beyond the 24°–156° range that setTimes keeps.
        setAnimation(mPercentage * 140, mPercentage * 140, 500);
    }

    /********************************end 动画角度变化 *****************************************/


    /********************************start 设置生活建议*****************************************/
    List<String> timeList;

    /**
     * Keeps a reference to the caller's list; each element is turned into a string and must read
     * "HH:mm".
     */
    public void setLives(ArrayList timeList) {
        this.timeList = timeList;
        calcLives();
    }

    /**
     * Clearing timePointList first means repeated calls, from onMeasure or setLives, rebuild the
     * points instead of adding duplicates.
     */
    public void calcLives() {
        if (timeList == null) return;
        Iterator iterator = timeList.iterator();
        timePointList.clear();
        while (iterator.hasNext()) {
            setLives(iterator.next().toString());
        }
    }
    /**
     * Same conversion as setTimes without the 4–136 clamp: minutes after 00:01, fraction of 1438,
     * times 140, then plus 20°.
     */
    public void setLives(String current){
        float mNeedMinute = calculateTime("00:01", current);
        float mNeedAngle = 140 * Float.parseFloat(formatTime(calculateTime("00:01", "23:59"), mNeedMinute));
        // A negative angle is used by its magnitude before the offset, so it lands just right of
        // the arc's left end.
        invalidateViewLife(mNeedAngle > 0 ? mNeedAngle + 20 : -mNeedAngle + 20);
    }
    /**************************************end 设置生活建议***************************************************/

    /**************************************start 官方方法***************************************************/
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the default display, not the measure spec, so the arc is centred on the
        // screen width whatever width the parent offers.
        wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mWidth = wm.getDefaultDisplay().getWidth();
        // 太阳/月亮 x y 坐标
        if (TextUtils.isEmpty(mCurrentTime)) {
            // Before setTimes has run, the icon is placed 500dp below the arc, below the region
            // the arc and labels occupy.
            positionX = (mWidth/2) - mRadius;
            positionY = mRadius+DisplayUtils.dp2px(getContext(), 500f);
        } else {
            // Recomputes icon, sunrise and sunset x/y from the stored angles now that mWidth is
            // known.
            invalidateView();
        }
        // Life-icon positions added before the first measure used mWidth 0, so they are rebuilt
        // here.
        calcLives();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Hands View.onLayout the arc's bounding square in place of the bounds the parent
        // supplied.
        super.onLayout(changed, mWidth / 2 - mRadius, marginTop, mWidth / 2 + mRadius, marginTop + (mRadius * 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 画圆弧
        drawSemicircle(canvas);
        // Later layers paint over earlier ones: arc, line, life icons, sun with label, then text
        // and dots.
        canvas.save();
        //画时间线
         drawTimeLine(canvas);
        //画生活建议
         drawLifeAdvises(canvas);
        //画太阳
         drawSunPosition(canvas);
        //画字
         drawFont(canvas);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取坐标位置
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is checked; the first icon within 10dp wins and its index matches
            // the order of timeList.
            float mTouchX = event.getX();
            float mTouchY = event.getY();
            for (int i=0;i<timePointXYList.size();i++ ) {
                Float[] liveiconPoint = timePointXYList.get(i);
                float dx = Math.abs(liveiconPoint[0] - mTouchX);
                // The hit circle is centred on the icon's stored left x and 10dp below its top y,
                // half the 20dp icon height.
                float dy = Math.abs(liveiconPoint[1] +DisplayUtils.dp2px(getContext(), 10f)- mTouchY);
                float distance = (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
                // 如果点击的位置在 圆内的话触发事件
                if (distance <= DisplayUtils.dp2px(getContext(), 10f)) {
                    if (callBack != null) {
                        callBack.onLifeIconClick(i);
                    }
                    break;
                }
            }
        }
        return super.onTouchEvent(event);
    }
    /**************************************end 官方方法***************************************************/

    /**************************************start 画圆形弧形***************************************************/
    private void drawSemicircle(Canvas canvas) {
        // The arc's oval is the square of side 2·mRadius centred horizontally at marginTop, the
        // same box used for the gradient.
        mRectF = new RectF(
                mWidth / 2 - mRadius,
                marginTop,
                mWidth / 2 + mRadius,
                marginTop + (mRadius * 2));  //用于定义的圆弧的形状和大小的界限
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setDither(true);
        mPaint.setColor(mCircleColor);
        //获取当前时间小时数：24小时
        SimpleDateFormat simpl = new SimpleDateFormat("HH:mm");
        Date data = new Date(System.currentTimeMillis());
        //以string类型返回时、分
        String str = simpl.format(data);
        int nowTime  = Integer.parseInt(str.split(":")[0]);
        Shader shader;
        // Gradient colours follow isNight, which setTimes sets; the MIRROR tile mode repeats the
        // three-colour gradient outside the box.
        if(isNight==0){
           shader = new LinearGradient(
                   mWidth / 2 - mRadius,
                   marginTop,
                   mWidth / 2 + mRadius,
                   marginTop + (mRadius * 2),
                   new int[]{
                           Color.parseColor("#F6E23D"),
                           Color.parseColor("#F89003"),
                           Color.parseColor("#F6E23D")
                   },null, Shader.TileMode.MIRROR );
        }else {
            shader = new LinearGradient(
                    mWidth / 2 - mRadius,
                    marginTop,
                    mWidth / 2 + mRadius,
                    marginTop + (mRadius * 2),
                    new int[]{
                            Color.parseColor("#23368E"),
                            Color.parseColor("#61A8DC"),
                            Color.parseColor("#23368E")
                    },null, Shader.TileMode.MIRROR );

        }
        mPaint.setShader(shader);
        mPaint.setStrokeWidth(6);//设置圆环的宽度

        // Canvas angles run clockwise from 3 o'clock, so 200° to 340° is the upper arc whose ends
        // lie sin(20°)·mRadius above the circle's centre.
        canvas.drawArc(mRectF, 200, 140, false, mPaint);  //画圆弧
    }
    /**************************************end 画圆形弧形***************************************************/

    /**************************************start 开始画初始时间线***************************************************/
    private void drawTimeLine(Canvas canvas) {
        // A fresh Paint drops the gradient shader and stroke settings left by drawSemicircle;
        // reusing mPaint would paint the line with the gradient.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mLineColor);
        mPaint.setStrokeWidth(4f);
        // Vertical distance from circle centre to the arc's end points; the line and all bottom
        // labels sit at marginTop + mRadius − height, level with the arc's ends.
        int height = (int) (Math.sin(Math.PI / 180 * (20)) * mRadius);

        // 画线
        canvas.drawLine(
                0,
                marginTop + mRadius - height,
                (mWidth),
                marginTop + mRadius - height,
                mPaint);
    }
    /**************************************end 开始画初始时间线***************************************************/

    /**************************************start 开始画时间的点***************************************************/
    protected void drawSunPosition(Canvas canvas) {
        // Icons are drawn at their top-left corner, which invalidateView already offset by half
        // the icon size.
        if (isNight == 0) {
            // 画 太阳
            canvas.drawBitmap(mSunIcon, positionX, positionY, mPaint);
        } else {
            // 画 月亮
            canvas.drawBitmap(mMoonIcon, positionX, positionY, mPaint);
        }
        mPaint.setColor(mLinePointColor);
        positionTX = positionX;
        // 时间标签放在图标上方，超出屏幕时向左移
        positionTY = positionY - DisplayUtils.dp2px(getContext(), 30f);
        // The 76dp label is moved left by a fixed 10dp only when it would cross the screen's right
        // edge; it is not shifted further if it still overflows.
        if ((positionTX + DisplayUtils.dp2px(getContext(), 76f)) > DisplayUtils.getWidthPx(getContext())) {
            positionTX -= DisplayUtils.dp2px(getContext(), 10f);
        }
       // 画矩形
        canvas.drawRoundRect(positionTX, positionTY,
                (positionTX + DisplayUtils.dp2px(getContext(), 76f)),
                (positionTY + DisplayUtils.dp2px(getContext(), 21f)),
                DisplayUtils.dp2px(getContext(), 7f),
                DisplayUtils.dp2px(getContext(), 7f),
                //圆角的宽高
                mPaint);

        if (isNight == 0) {
            mPaint.setColor(mFontWhiteColor);
        } else {
            mPaint.setColor(mFontWhiteColor);
        }
        mPaint.setTextSize(mFontSize);
        mPaint.setStrokeWidth(2f);
        canvas.drawText("当前: " + (TextUtils.isEmpty(mCurrentTime) ? "00:00" : mCurrentTime),
                (positionTX + DisplayUtils.dp2px(getContext(), 8f)),
                (positionTY + DisplayUtils.dp2px(getContext(), 15f)), mPaint);
    }
    /**************************************end 开始画时间的点***************************************************/

    /**************************************start 开始画字***************************************************/
    private void drawFont(Canvas canvas) {
        // Another fresh Paint, so text colour and size do not inherit the label paint from
        // drawSunPosition.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (isNight == 0) {
            mPaint.setColor(mFontColor);
        } else {
            mPaint.setColor(mFontWhiteColor);
        }
        mPaint.setTextSize(mFontSize);
        mPaint.setStrokeWidth(2f);
        String mStartTime1 = TextUtils.isEmpty(mStartTime) ? "" : mStartTime;
        String mEndTime1 = TextUtils.isEmpty(mEndTime) ? "" : mEndTime;
        // Same end-point height as in drawTimeLine; text baselines sit mFontSize plus 5dp below
        // the line, and the times a further 15dp lower.
        int height = (int) (Math.sin(Math.PI / 180 * (20)) * mRadius);
        // 画时间
        canvas.drawText("00:00",//字符串文本
                (mWidth / 2 - mRadius) - (getTextWidth(mPaint,"00:00") / 4),
                marginTop + mRadius - height + mFontSize + DisplayUtils.dp2px(getContext(), 5f),
                mPaint);
        // "00:00" is shifted left by a quarter of its width from the arc's left end, "23:59" by
        // three quarters from the right end, so both hang slightly past their ends.
        canvas.drawText("23:59",//字符串文本
                (mWidth / 2 + mRadius) - (getTextWidth(mPaint,"23:59") * 3 / 4),
                marginTop + mRadius - height + mFontSize + DisplayUtils.dp2px(getContext(), 5f),
                mPaint);

        //画 日出 和 日落
        canvas.drawText("日出",//字符串文本
                (sunriseX  + 100) - mRadius -DisplayUtils.dp2px(getContext(), 12f),
                marginTop + mRadius - height + mFontSize + DisplayUtils.dp2px(getContext(), 5f),
                mPaint);
        canvas.drawText("日落",//字符串文本
                (sunsetX  + mRadius / 3 ) -DisplayUtils.dp2px(getContext(), 7f),
                marginTop + mRadius - height + mFontSize + DisplayUtils.dp2px(getContext(), 5f),
                mPaint);

        //画 日出 和 日落 对应的时间
        canvas.drawText(mStartTime1,//字符串文本
                (sunriseX  + 100) - mRadius -DisplayUtils.dp2px(getContext(), 14f),
                marginTop + mRadius - height + mFontSize + DisplayUtils.dp2px(getContext(), 5f)+DisplayUtils.dp2px(getContext(), 15f),
                mPaint);
        canvas.drawText(mEndTime1,//字符串文本
                (sunsetX  + mRadius / 3 ) -DisplayUtils.dp2px(getContext(), 9f),
                marginTop + mRadius - height + mFontSize + DisplayUtils.dp2px(getContext(), 5f)+DisplayUtils.dp2px(getContext(), 15f),
                mPaint);
        //日出 画圆点
        if (isNight == 0) {
            mPaint.setColor(mLinePointColor);
        } else {
            mPaint.setColor(mLinePointBlueColor);
        }
        // The sunrise dot uses sunriseX + 100px − mRadius and the sunset dot sunsetX + mRadius/3 +
        // 10px, the same x bases as their labels, with a 4dp radius on the time line.
        canvas.drawCircle((sunriseX  +100) - mRadius, marginTop + mRadius - height, DisplayUtils.dp2px(getContext(), 4f), mPaint);

        //日落 画圆点
        canvas.drawCircle((sunsetX  + mRadius / 3 +10), marginTop + mRadius - height, DisplayUtils.dp2px(getContext(), 4f), mPaint);

    }
    /**************************************end 开始画字***************************************************/

    /**************************************start 画生活建议start***************************************************/
    private ArrayList timePointList = new ArrayList();
    /**
     * Snapshot of the points drawn in the last frame; onTouchEvent reads only this list, so a tap
     * matches what is on screen.
     */
    private ArrayList<Float[]> timePointXYList = new ArrayList<>();
    private Bitmap mSunLifeIcon, mMoonLifeIcon;
    private Bitmap mGiftIcon;
    private int sumGift = 0;

    /**
     * Copies each point into timePointXYList while drawing; an empty timePointList leaves the
     * previous snapshot as it was.
     */
    private void drawLifeAdvises(Canvas canvas) {
        if (timePointList.size() > 0) {
            timePointXYList.clear();
            for (int i = 0; i < timePointList.size(); i++) {
                // Elements are Float[]{x, y} added by invalidateViewLife; x and y are the icon's
                // top-left corner.
                Float[] pointFloats = (Float[]) timePointList.get(i);
                timePointXYList.add(pointFloats);
                if (isNight == 0) {
                    // 白天生活建议
                    canvas.drawBitmap(mSunLifeIcon, pointFloats[0], pointFloats[1], mPaint);
                } else {
                    // 夜晚生活建议
                    canvas.drawBitmap(mMoonLifeIcon, pointFloats[0], pointFloats[1], mPaint);
                }
            }
        }

    }
    /**************************************end 画生活建议start***************************************************/

    /**************************************start 工具类***************************************************/
    public static int getTextWidth(Paint paint, String str) {
        // Sums each character's width rounded up, so the result can exceed the paint's measured
        // text width; null or empty strings give 0.
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }
    /**
     * 计算时间
     *
     * @param over  00:00
     * @param start 00:00
     * @return
     */
    private float calculateTime(String over, String start) {
        // Returns 0 when either time fails checkTime, which places such times at the start of the
        // day.
        float a = 0;
        if (checkTime(over, start)) {
            String[] overTemp = over.split(":");
            String[] startTemp = start.split(":");
            // 获取开始的就 小时，分钟
            float overHour = Float.parseFloat(overTemp[0]);
            float overMinute = Float.parseFloat(overTemp[1]);
            float startHour = Float.parseFloat(startTemp[0]);
            float startMinute = Float.parseFloat(startTemp[1]);
            // Minutes from "over" to "start": (h₂ − h₁ − 1)·60 + (60 − m₁) + m₂; from "00:01" to
            // "23:59" that is 1320 + 59 + 59 = 1438.
            a = (startHour - overHour - 1) * 60.f + (60.f - overMinute) + startMinute;
        }
        return a;
    }
    /**
     * 检查时间是否合法  00：00
     *
     * @param over
     * @param start
     * @return
     */
    private boolean checkTime(String over, String start) {
        // Both strings need a ':'; parts are parsed as floats, so non-numeric text throws rather
        // than returning false.
        boolean flag = true;
        if (!TextUtils.isEmpty(over) && !TextUtils.isEmpty(start)
                && over.contains(":") && start.contains(":")) {
            String[] overTemp = over.split(":");
            String[] startTemp = start.split(":");
            // 获取开始的就 小时，分钟
            float overHour = Float.parseFloat(overTemp[0]);
            float overMinute = Float.parseFloat(overTemp[1]);
            float startHour = Float.parseFloat(startTemp[0]);
            float startMinute = Float.parseFloat(startTemp[1]);
            // Hours must be 0–23 and minutes 0–60; 60 passes this check.
            if (overHour < 0 || startHour < 0
                    || overHour > 23 || startHour > 23) {
                flag = false;
            } else if (overMinute < 0 || startMinute < 0
                    || overMinute > 60 || startMinute > 60) {
                flag = false;
            }
        } else {
            flag = false;
        }
        if (!flag) {
            return false;
        }
        return true;
    }
    private String formatTime(float total, float need) {
        // A zero total yields "0.00" instead of dividing by zero.
        if (total == 0) return "0.00";
        // Locale.US symbols keep '.' as the decimal separator, so Float.parseFloat in the callers
        // can read the result in any default locale.
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        return df.format(need / total);
    }
    /**
     * 设置动画
     *
     * @param currentPercentage 开始角度
     * @param percentage        现在角度
     * @param duration          动画时长
     */
    private void setAnimation(float currentPercentage, float percentage,int duration) {
        // The end value gets the 20° offset that maps angle 0 onto the arc's left end at 200° on
        // the canvas; a negative value is used by its magnitude.
        float angle = percentage > 0 ? percentage + 20 : -percentage + 20;
        // A new animator is created per call, and each frame overwrites mCurrentAngle.
        ValueAnimator mAngleAnimator = ValueAnimator.ofFloat(currentPercentage,angle);
        mAngleAnimator.setDuration(duration); //赋值
        mAngleAnimator.setTarget(angle);
        mAngleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame stores the angle and recomputes the position; 90° puts the icon at
                // the top of the arc.
                mCurrentAngle = (Float) valueAnimator.getAnimatedValue();
                invalidateView();
            }
        });//绑定动画
        mAngleAnimator.start();//开始
    }

    private void invalidateView() {
        // x = centre − r·cos(angle) − 15dp; at 20° this is the arc's left end, at 160° its right
        // end, with the 30dp icon centred.
        positionX = (mWidth/2)-  (float) (mRadius*Math.cos((mCurrentAngle*Math.PI)/180))-DisplayUtils.dp2px(getContext(), 15f);
        sunriseX = (mWidth/2)-  (float) (mRadius*Math.cos((sunriseAngle*Math.PI)/180)) -DisplayUtils.dp2px(getContext(), 10f);
        sunsetX = (mWidth/2)-  (float) (mRadius*Math.cos((sunsetAngle*Math.PI)/180)) -DisplayUtils.dp2px(getContext(), 10f);
        // y = centre − r·sin(angle) − 15dp; at 90° the icon's top is 15dp above marginTop, so it
        // is centred on the arc's top point.
        positionY =(marginTop-DisplayUtils.dp2px(getContext(), 15f) + mRadius)- (float) (mRadius*Math.sin((mCurrentAngle*Math.PI)/180));

        SunAnimationView.this.invalidate();//重画
    }

    //计算生活建议的位置
    private void invalidateViewLife(float angle) {
        // Same circle formula as invalidateView with a 10dp offset, which centres a 20dp life icon
        // on the arc at this angle.
        float x = (mWidth / 2) - (float) (mRadius * Math.cos((angle * Math.PI) / 180)) - DisplayUtils.dp2px(getContext(), 10f);
        float y = (marginTop - DisplayUtils.dp2px(getContext(), 10f) + mRadius) - (float) (mRadius * Math.sin((angle * Math.PI) / 180));
        Float[] liveiconPoint = new Float[]{x, y};
        timePointList.add(liveiconPoint);
    }

    /**
     * 获取图片路径和压缩之后的 bitmap
     *
     * @param path
     * @param w
     * @param h
     * @return
     */
    private Bitmap resizeBitmap(String path, int w, int h) {
        // Decodes the file at path with inSampleSize set to w divided by h in integers, e.g. 60
        // and 60 give 1 (full size); the requested size does not limit the decoded bitmap.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.outWidth = w;
        opts.outHeight = h;
        opts.inSampleSize = opts.outWidth / h;
        // 计算好压缩比例后，这次可以去加载原图了
        opts.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeFile(path, opts);
        return bmp;
    }

    /**
     * Scales to exactly newWidth × newHeight with filtering, so aspect ratio is not kept; a null
     * bitmap gives null.
     */
    private Bitmap resizeBitmap(Bitmap bm, int newWidth, int newHeight) {
        if (bm != null) {
            // 获得图片的宽和高
            int width = bm.getWidth();
            int height = bm.getHeight();
            // 宽和高的缩放比例
            Matrix matrix = new Matrix();
            // Separate x and y factors, e.g. a 90×90 image scaled to 30×30 gets 1/3 on each axis.
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            matrix.postScale(scaleWidth, scaleHeight);
            // 得到缩放后的图片
            return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        }
        return null;
    }
    /**
     * 获取生活建议icon 的监听
     */
    public interface LifeIconClickCallBack {
        /**
         * position is the index in timePointXYList, which follows the order of the list given to
         * setLives.
         */
        void onLifeIconClick(int position);
    }
    /**************************************end 工具类***************************************************/
}
