/*
 * Draws a day-progress gauge: a 140-degree gradient arc, a horizontal chord through its ends, a
 * sun or moon icon on the arc at the current time, a rounded label with that time, sunrise and
 * sunset markers, and small icons for a list of extra times. setTimes turns "HH:mm" strings into
 * fractions of the day and multiplies them by 140 to get arc angles, then animates the main icon.
 * setLives turns each listed time into an icon position kept in timePointList. onDraw paints
 * everything from these cached positions, and onTouchEvent reports the index of a tapped small
 * icon to the registered callback. onMeasure recomputes both sets of positions, because the screen
 * width they depend on is only read there; setTimes also posts a day/night flag on the default
 * EventBus.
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

public class SunAnimationViewTwo extends View {

    private int mCircleColor;
    private int mFontColor;
    private int mFontWhiteColor;
    private int mLineColor;
    private int mLinePointColor;
    private int mLinePointBlueColor;

    /**
     * Arc radius in pixels; the arc's bounding box is 2*mRadius square, centred horizontally on
     * the screen and starting marginTop from the top.
     */
    private int mRadius;
    private float mFontSize;
    /**
     * Angle in degrees as used by invalidateView: 20 is the arc's left end and 160 its right end,
     * matching drawArc's start of 200 and sweep of 140.
     */
    private float mCurrentAngle;
    private String mCurrentTime;
    private int mCurrentTimeHour;
    private String mStartTime;
    private String mEndTime;
    private float mTotalMinute;
    private float mNeedMinute;
    /**
     * Fraction of the day already passed, parsed back from a two-decimal string, so 0.27 rather
     * than 0.2705.
     */
    private float mPercentage;
    private int sumGift = 0;
    private Paint mPaint;
    private RectF mRectF;
    private float positionX;
    private float positionY;
    private float positionTX;
    private float positionTY;
    /**
     * Sunrise and sunset angles on the raw 0..140 scale, without the 20-degree shift that the
     * icons get.
     */
    private float sunriseAngle;
    private float sunsetAngle;
    private float sunriseX;
    private float sunsetX;
    private WindowManager wm;
    private int mWidth;
    private Bitmap mSunIcon;
    private Bitmap mMoonIcon;
    private Bitmap mSunLifeIcon;
    private Bitmap mMoonLifeIcon;
    private Bitmap mGiftIcon;

    /**
     * 0 for day, 1 for night; selects the sun or moon bitmaps, the arc gradient and the text and
     * dot colours.
     */
    private int isNight;
    /**
     * Top-left corners, as Float[]{x, y}, of each small time icon in the order of timeList;
     * rebuilt by calcLives.
     */
    private ArrayList timePointList = new ArrayList();
    /**
     * Copy of timePointList made during each draw; onTouchEvent indexes it, so a tap index matches
     * the position of the time in the list given to setLives.
     */
    private ArrayList<Float[]> timePointXYList = new ArrayList<>();
    private LifeIconClickCallBack callBack;
    /**
     * Distance in pixels from the view's top to the top of the arc's bounding box; the chord,
     * labels and icons are all placed relative to it.
     */
    private int marginTop;
    List<String> timeList;

    /**
     * Constructor used when inflating from XML; every constructor ends in initView.
     */
    public SunAnimationViewTwo(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public void setLifeIconCallBackListener(LifeIconClickCallBack listener) {
        this.callBack = listener;
    }

    public interface LifeIconClickCallBack{
        void onLifeIconClick(int pos);
    }

    /**
     * Returns the top-left corner of the 30dp sun or moon bitmap, not its centre.
     */
    public float[] getSunLoc() {
        float[] sunPosition = {positionX, positionY};
        return sunPosition;
    }

    /**
     * Returns the field itself, so its contents change whenever calcLives runs, including on every
     * measure pass.
     */
    public List getLivesLoc() {
        return timePointList;
    }

    public SunAnimationViewTwo(Context context) {
        this(context, null);
    }

    public SunAnimationViewTwo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * 用来初始化时时获取xml中配置的属性
     *
     * @param context
     * @param attrs
     */
    private void initView(Context context, AttributeSet attrs) {

        // Reads SunAnimationView attributes; each colour falls back to a resource colour when the
        // attribute is not set.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SunAnimationView);

        mCircleColor = a.getColor(R.styleable.SunAnimationView_sun_circle_color, this.getContext().getResources().getColor(R.color.sun_black_two));
        mFontColor = a.getColor(R.styleable.SunAnimationView_sun_font_color, this.getContext().getResources().getColor(R.color.sun_black_three));
        mFontWhiteColor = a.getColor(R.styleable.SunAnimationView_sun_font_white_color, this.getContext().getResources().getColor(R.color.sun_withe_one));
        mLineColor = a.getColor(R.styleable.SunAnimationView_sun_line_color, this.getContext().getResources().getColor(R.color.sun_black_four));
        mLinePointColor = a.getColor(R.styleable.SunAnimationView_sun_line_point_color, this.getContext().getResources().getColor(R.color.sun_orange_one));
        mLinePointBlueColor = a.getColor(R.styleable.SunAnimationView_sun_line_point_blue_color, this.getContext().getResources().getColor(R.color.sun_neight_point));
        // The attribute and the default are both a plain number of dp, converted to pixels once.
        mRadius = a.getInteger(R.styleable.SunAnimationView_sun_circle_radius, 120);
        mRadius = DisplayUtils.dp2px(getContext(), mRadius);
        // getDimension already returns pixels, so the value is used as it is.
        mFontSize = a.getDimension(R.styleable.SunAnimationView_sun_font_size, DisplayUtils.dp2px(getContext(), 12));
        a.recycle();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Bitmaps are decoded once, then scaled to 30dp for the main sun and moon and 20dp for the
        // per-time icons; the 15dp and 10dp offsets used elsewhere are half these sizes, which
        // centres each icon on its arc point.
        mSunIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sun);
        mMoonIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_moon);
        mSunLifeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sun_life);
        mMoonLifeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_moon_life);
        mGiftIcon =  BitmapFactory.decodeResource(getResources(), R.mipmap.icon_gift);
        marginTop = DisplayUtils.dp2px(getContext(),70);
        mSunIcon= resizeBitmap(mSunIcon,DisplayUtils.dp2px(context,30),DisplayUtils.dp2px(context,30));
        mMoonIcon= resizeBitmap(mMoonIcon,DisplayUtils.dp2px(context,30),DisplayUtils.dp2px(context,30));
        mSunLifeIcon= resizeBitmap(mSunLifeIcon,DisplayUtils.dp2px(context,20),DisplayUtils.dp2px(context,20));
        mMoonLifeIcon= resizeBitmap(mMoonLifeIcon,DisplayUtils.dp2px(context,20),DisplayUtils.dp2px(context,20));
    }

    /**
     * Expects "HH:mm" strings. Each time becomes minutes after 00:01 via calculateTime, then a
     * fraction of the 1438 minutes from 00:01 to 23:59, and the fraction times 140 gives an arc
     * angle. For example "06:30" gives 59 + 30 + 5*60 = 389 minutes, 389/1438 rounds to 0.27, and
     * 0.27 * 140 = 37.8 degrees.
     */
    public void setTimes(String startTime, String endTime, String currentTime) {
        mStartTime = startTime;//00:00
        mEndTime = endTime;//00:00
        mCurrentTime = currentTime;//00:00
        mTotalMinute = calculateTime("00:01", "23:59");//minutes of the whole day
        mNeedMinute = calculateTime("00:01", mCurrentTime);//from 00:01 to currentTime minute
        float daySumMinute = calculateTime("00:01", mStartTime);
        // The sunrise angle comes from mStartTime above and the sunset angle from mEndTime below.
        float nihgtSumMinute = calculateTime("00:01", mEndTime);
        mPercentage = Float.parseFloat(formatTime(mTotalMinute, mNeedMinute));//need percentage
        float p = Float.parseFloat(formatTime(mTotalMinute, daySumMinute));//need percentage
        float p1 = Float.parseFloat(formatTime(mTotalMinute, nihgtSumMinute));//need percentage
        mCurrentAngle = mPercentage * 140;
        // keep the angle within 4..136 degrees of the 140 degree arc
        mCurrentAngle =    mCurrentAngle>=136?136:mCurrentAngle;
        mCurrentAngle =    mCurrentAngle<=4?4:mCurrentAngle;
        sunriseAngle = p * 140;
        sunsetAngle = p1 * 140;
        // The current time is joined into an integer, so "06:30" becomes 630, and compared with
        // MyData.SUNRISE and MyData.SUNSET as plain integers.
        int currTime = Integer.parseInt(mCurrentTime.split(":")[0] + mCurrentTime.split(":")[1]);
        Integer.parseInt(mStartTime.substring(0, 2));
        Integer.parseInt(mEndTime.substring(0, 2));
        // The flag is 0 only from SUNRISE up to but not including SUNSET; the evening and
        // early-morning branches both set 1, and each branch posts event code 800067 carrying the
        // flag.
        if (currTime >= MyData.SUNRISE && currTime < MyData.SUNSET) {
            //白天
            isNight = 0;
            MessageEvent messageEvent = new MessageEvent(800067);
            messageEvent.setIntdata(isNight);
            EventBus.getDefault().post(messageEvent);
        } else if (currTime >= MyData.SUNSET && currTime < 2400) {
            //夜晚
            isNight =  1;
            MessageEvent messageEvent = new MessageEvent(800067);
            messageEvent.setIntdata(isNight);
            EventBus.getDefault().post(messageEvent);
        } else {
            //凌晨
            isNight =  1;
            MessageEvent messageEvent = new MessageEvent(800067);
            messageEvent.setIntdata(isNight);
            EventBus.getDefault().post(messageEvent);

        }

        sumGift = 5;
        mCurrentTimeHour = Integer.parseInt(mCurrentTime.split(":")[0]);
        // Both arguments are the same clamped angle; setAnimation shifts only the end value by 20,
        // so the icon slides from the angle to the angle plus 20 over 500 ms.
        setAnimation(mCurrentAngle, mCurrentAngle, 500);
    }

    /**
     * Replays the slide without the 4..136 clamp, so the icon can stop at the very ends of the
     * arc: "23:59" gives 1.00 * 140 + 20 = 160.
     */
    public void resetAnimation() {
        setAnimation(mPercentage* 140, mPercentage * 140, 500);
    }
    
    /**
     * Positions are built at once and rebuilt on every measure pass, because they depend on
     * mWidth.
     */
    public void setLives(ArrayList timeList) {
        this.timeList = timeList;
        calcLives();
    }

    /**
     * A null list leaves timePointList as it is; otherwise it is cleared first so repeated calls
     * do not pile up duplicate points. Each element's toString is used as the time.
     */
    public void calcLives(){
        List<String> times = timeList;
        if(times ==null)
            return;
        Iterator it = times.iterator();
        timePointList.clear();
        while(it.hasNext()) {

            setLives(it.next().toString());
        }
    }

    /**
     * Same time-to-angle mapping as setTimes, but unclamped; the absolute value and the +20 shift
     * match setAnimation, so a small icon sits where an unclamped main icon would. An invalid time
     * gives 0 minutes and lands at 20 degrees, the left end of the arc.
     */
    public void setLives(String time) {
        float mTotalMinute = calculateTime("00:01", "23:59");//minutes of the whole day
        float mNeedMinute = calculateTime("00:01", time);//from 00:01 to time minute
        float mPercentage = Float.parseFloat(formatTime(mTotalMinute, mNeedMinute));//need percentage
        float targetAngle = mPercentage * 140;
        targetAngle = targetAngle >0?(targetAngle):-targetAngle;
        targetAngle = targetAngle +20;
        invalidateViewLife(targetAngle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the default display, not from the measure specs, so positions assume
        // the view spans the full screen width.
        wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        mWidth = wm.getDefaultDisplay().getWidth();
        // Until setTimes has set a time, the icon is placed one radius plus 500dp below the top,
        // under the arc.
        if (TextUtils.isEmpty(mCurrentTime)) {
            positionX = (mWidth / 2) - mRadius;
            positionY = mRadius + DisplayUtils.dp2px(getContext(),500);
        } else {
            invalidateView();
        }
        // Points are rebuilt here because earlier calls may have used a width of 0.
        calcLives(); 
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Passes the arc's bounding box, 2*mRadius square, on to the superclass.
        int width = mWidth / 2;
        int height = mRadius;
        super.onLayout(changed, width - height, marginTop, width+height, marginTop + 2*height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The order sets layering: arc, chord, small icons, then the main icon and its label, then
        // text and dots on top.
        drawSemicircle(canvas);
        canvas.save();
        drawTimeLine(canvas);
        drawLifeAdvises(canvas);

        drawSunPosition(canvas);
        drawFont(canvas);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Action 0 is MotionEvent.ACTION_DOWN.
        if(event.getAction()==0) {
            float x = event.getX();
            float y = event.getY();
            
            for(int i=0;i<timePointXYList.size();i++){
                Float[] xy = timePointXYList.get(i);
                float xl = Math.abs(xy[0]-x);
                // Compares the touch with a point 10dp below each stored top-left corner, at the
                // icon's left edge, and accepts it within a 10dp radius. Only the first match is
                // reported, and the event still goes to the superclass.
                float yl = Math.abs(xy[1]+DisplayUtils.dp2px(getContext(),10)-y);
                
                if(  (float) Math.sqrt(Math.pow(xl,2)+Math.pow(yl,2))<=DisplayUtils.dp2px(getContext(),10)) {
                    if (callBack != null)
                        callBack.onLifeIconClick(i);
                    break;
                }
                
            }
        }

        return super.onTouchEvent(event);
    }

    private void drawSemicircle(Canvas canvas) {
        int width = mWidth / 2;
        int height = mRadius;
        mRectF = new RectF(width - height, marginTop, width+height, marginTop + 2*height);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setDither(true);
        mPaint.setColor(mCircleColor);

        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String hour = dateFormat.format(now);
        int currTime = Integer.parseInt(hour.split(":")[0]);
        LinearGradient linearGradient;
        // The gradient runs diagonally across the bounding box and mirrors: yellow, orange, yellow
        // by day, dark, light, dark blue at night.
        if(isNight==0) {
            linearGradient = new LinearGradient(mWidth / 2 - mRadius, marginTop, mWidth / 2 + mRadius, marginTop + 2*mRadius, new int[]{Color.parseColor("#F6E23D"), Color.parseColor("#F89003"), Color.parseColor("#F6E23D")}, null, Shader.TileMode.MIRROR);
        }else{
            linearGradient = new LinearGradient(mWidth / 2 - mRadius, marginTop, mWidth / 2 + mRadius, marginTop+2*mRadius, new int[]{Color.parseColor("#23368E"), Color.parseColor("#61A8DC"), Color.parseColor("#23368E")}, null, Shader.TileMode.MIRROR);
        }

        mPaint.setShader(linearGradient);
        mPaint.setStrokeWidth(6);
        // Canvas angles run clockwise, so the arc goes from 20 degrees above the left horizontal,
        // over the top, to 20 degrees above the right horizontal.
        canvas.drawArc(mRectF, 200, 140, false, mPaint);
    }

    private void drawTimeLine(Canvas canvas) {
        // A new Paint here drops the gradient shader from drawSemicircle; drawSunPosition and
        // drawLifeAdvises then keep drawing with this paint.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mLineColor);
        mPaint.setStrokeWidth(4);
        // The arc ends lie mRadius*sin(20°) above the centre, so a line at marginTop + mRadius -
        // jj passes through both ends. Example: a radius of 360px gives jj = 123.
        int jj = (int) (mRadius *  (Math.sin(Math.PI / 180 * (20))));
        canvas.drawLine(0,marginTop+ mRadius -jj,mWidth,marginTop+ mRadius-jj,mPaint);
    }

    protected void drawSunPosition(Canvas canvas) {
        if (isNight == 0) {
            canvas.drawBitmap(mSunIcon, positionX, positionY, mPaint);
        } else {
            canvas.drawBitmap(mMoonIcon, positionX, positionY, mPaint);
        }

        mPaint.setColor(mLinePointColor);
        positionTX = positionX;

        // The label box is 76dp by 21dp, 30dp above the icon's top; if its right edge would pass
        // the screen width it moves left by 10dp. At density 3, icon x 900 on a 1080px screen
        // gives 900 + 228 = 1128 > 1080, so the box starts at 870.
        positionTY =positionY-DisplayUtils.dp2px(getContext(),30);
        if( positionTX + DisplayUtils.dp2px(getContext(),76)>DisplayUtils.getWidthPx(getContext())){
            positionTX =  positionTX-DisplayUtils.dp2px(getContext(),10);
        }
        canvas.drawRoundRect(positionTX, positionTY, positionTX + DisplayUtils.dp2px(getContext(),76),
                positionTY + DisplayUtils.dp2px(getContext(),21),
                DisplayUtils.dp2px(getContext(),7),DisplayUtils.dp2px(getContext(),7),
                mPaint);
        if( isNight ==0)
            mPaint.setColor(mFontWhiteColor);
        else
            mPaint.setColor(mFontWhiteColor);

        mPaint.setTextSize(mFontSize);
        mPaint.setStrokeWidth(2);
        // Shows "00:00" when no time has been set.
        String ct = TextUtils.isEmpty(mCurrentTime) ? "00:00" : mCurrentTime;
        canvas.drawText("当前: "+ct, positionTX+DisplayUtils.dp2px(getContext(),8), positionTY + DisplayUtils.dp2px(getContext(),15), mPaint);
    }


    /**
     * Labels sit under the chord: the names at mFontSize + 5dp below it, the sunrise and sunset
     * times 15dp lower. "00:00" and "23:59" are shifted left by a quarter and three quarters of
     * their width to line up with the arc ends.
     */
    private void drawFont(Canvas canvas) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if( isNight ==0)
            mPaint.setColor(mFontColor);
        else
            mPaint.setColor(mFontWhiteColor);
        mPaint.setTextSize(mFontSize);
        mPaint.setStrokeWidth(2);

        String st = TextUtils.isEmpty(mStartTime) ? "" : mStartTime;
        String ed = TextUtils.isEmpty(mEndTime) ? "" : mEndTime;

        int jj = (int) (mRadius *  (Math.sin(Math.PI / 180 * (20))));
        canvas.drawText("00:00",  mWidth/2-mRadius-getTextWidth(mPaint,"00:00")/4,marginTop+ mRadius - jj+mFontSize+DisplayUtils.dp2px(getContext(),5), mPaint);
        canvas.drawText("23:59",  mWidth/2+mRadius-getTextWidth(mPaint,"23:59")*3/4,marginTop+ mRadius - jj+mFontSize+DisplayUtils.dp2px(getContext(),5), mPaint);
        canvas.drawText("日出",  sunriseX+100-mRadius-DisplayUtils.dp2px(getContext(),12),marginTop+ mRadius - jj+mFontSize+DisplayUtils.dp2px(getContext(),5), mPaint);
        canvas.drawText("日落", sunsetX+mRadius/3-DisplayUtils.dp2px(getContext(),7),marginTop+ mRadius - jj+mFontSize+DisplayUtils.dp2px(getContext(),5), mPaint);
        canvas.drawText(st,  sunriseX+100-mRadius-DisplayUtils.dp2px(getContext(),14),marginTop+ mRadius - jj+mFontSize+DisplayUtils.dp2px(getContext(),5)+DisplayUtils.dp2px(getContext(),15), mPaint);
        canvas.drawText(ed,  sunsetX+mRadius/3-DisplayUtils.dp2px(getContext(),9),marginTop+ mRadius - jj+mFontSize+DisplayUtils.dp2px(getContext(),5)+DisplayUtils.dp2px(getContext(),15), mPaint);

        if( isNight ==0)
            mPaint.setColor(mLinePointColor);
        else
            mPaint.setColor(mLinePointBlueColor);
        // Dots of 4dp radius mark sunrise and sunset on the chord, in the day or night accent
        // colour.
        canvas.drawCircle(sunriseX+100-mRadius,marginTop+ mRadius - jj,DisplayUtils.dp2px(getContext(),4),mPaint);
        canvas.drawCircle(sunsetX+mRadius/3+10,marginTop+ mRadius - jj,DisplayUtils.dp2px(getContext(),4),mPaint);
    }

    private void drawLifeAdvises(Canvas canvas){
        
        // Each point drawn is also recorded in timePointXYList so taps can be matched to the icons
        // on screen.
        if(timePointList.size()>0){
            timePointXYList.clear();
            for(int i=0;i<timePointList.size();i++){
                Float[] point  = (Float[]) timePointList.get(i);
                timePointXYList.add(point);
                        if( isNight ==0)
                    canvas.drawBitmap(mSunLifeIcon, point[0], point[1], mPaint);
                else
                    canvas.drawBitmap(mMoonLifeIcon, point[0], point[1], mPaint);

            }
        }

    }

    /*文字宽度计算*/
    public static int getTextWidth(Paint paint, String str) {
        // Sums each character's width rounded up, so the result can be slightly larger than the
        // measured string; null or empty gives 0. Example: two glyphs of 7.2px give 8 + 8 = 16.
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

    /*时间计算*/
    private float calculateTime(String startTime, String endTime) {
        // Minutes from startTime to endTime are (60 - startMinute) + endMinute + (endHour -
        // startHour - 1) * 60, and invalid input gives 0. Example: "00:01" to "23:59" is 59 + 59 +
        // 22*60 = 1438. An end before the start gives a negative count, so "00:01" to "00:00" is
        // -1.
        if (!checkTime(startTime, endTime)) {
            return 0;
        }

        String[] startValues = startTime.split(":");
        String[] endValues = endTime.split(":");

        float startHour = Float.parseFloat(startValues[0]);
        float startMinute = Float.parseFloat(startValues[1]);

        float endHour = Float.parseFloat(endValues[0]);
        float endMinute = Float.parseFloat(endValues[1]);

        float minuteSum = (60 - startMinute) + endMinute + ((endHour - startHour - 1) * 60);

        return minuteSum;
    }

    /**
     * Accepts hours 0..23 and minutes 0..60; an empty string or a missing colon gives false, while
     * a part that is not a number makes Float.parseFloat throw.
     */
    private boolean checkTime(String startTime, String endTime) {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return false;
        }

        if (!startTime.contains(":") || !endTime.contains(":")) {
            return false;
        }

        String[] startValues = startTime.split(":");
        String[] endValues = endTime.split(":");

        float startHour = Float.parseFloat(startValues[0]);
        float startMinute = Float.parseFloat(startValues[1]);

        float endHour = Float.parseFloat(endValues[0]);
        float endMinute = Float.parseFloat(endValues[1]);


        if (startHour < 0 || endHour < 0 || startHour > 23 || endHour > 23
                || startMinute < 0 || endMinute < 0 || startMinute > 60 || endMinute > 60) {
            return false;
        }

        return true;
    }

    /**
     * A zero total gives "0.00"; otherwise the ratio is rounded to two decimals, and Locale.US
     * symbols keep '.' as the separator so callers' Float.parseFloat can read it in any device
     * locale.
     */
    private String formatTime(float totalTime, float needTime) {
        if (totalTime == 0) {
            return "0.00";
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        String radio = decimalFormat.format(needTime / totalTime);
        return radio;
    }

    /**
     * The start value is used as given; the end value is made non-negative and shifted by 20 into
     * the arc's angle range. Each frame stores the value in mCurrentAngle and repositions the
     * icon.
     */
    private void setAnimation(float last, float current, int length) {
        current = current > 0 ? (current ) : -current;
        current = current + 20;

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(last, current);
        valueAnimator.setDuration(length);
        valueAnimator.setTarget(current);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentAngle = (float) animation.getAnimatedValue();
                invalidateView();
            }
        });
        valueAnimator.start();
    }

    /**
     * Places points on the circle centred at (mWidth/2, marginTop + mRadius) with x = centre -
     * R*cos(a) and y = centre - R*sin(a), so 90 degrees is the top. Example: R 360px on a 1080px
     * screen at 90 degrees gives x = 540 - 15dp. The sun is offset by 15dp, half its size, and the
     * sunrise and sunset x values by 10dp.
     */
    private void invalidateView() {
        positionX = (mWidth / 2) - (float) (mRadius * Math.cos(mCurrentAngle * Math.PI / 180))-DisplayUtils.dp2px(getContext(),15);
        sunriseX = (mWidth / 2) - (float) (mRadius * Math.cos(sunriseAngle * Math.PI / 180))-DisplayUtils.dp2px(getContext(),10);
        sunsetX = (mWidth / 2) - (float) (mRadius * Math.cos(sunsetAngle * Math.PI / 180))-DisplayUtils.dp2px(getContext(),10);
        positionY = marginTop -DisplayUtils.dp2px(getContext(),15) + mRadius - (float) (mRadius * Math.sin(mCurrentAngle * Math.PI / 180));
        invalidate();
    }
    
    /**
     * Same placement with a 10dp offset for a 20dp icon; the local positionX and positionY shadow
     * the fields, so the main icon does not move.
     */
    private void invalidateViewLife(float targetAngle) {
        float positionX = (mWidth / 2) - (float) (mRadius * Math.cos(targetAngle * Math.PI / 180))-DisplayUtils.dp2px(getContext(),10);
        float   positionY = marginTop-DisplayUtils.dp2px(getContext(),10) + mRadius - (float) (mRadius * Math.sin(targetAngle * Math.PI / 180));
        Float[] pointN = {positionX, positionY};
        timePointList.add(pointN); 
    }


    /*根据尺寸压缩文件*/
    private Bitmap resizeBitmap(String pathName, int maxWidth, int maxHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.outWidth = maxWidth;
        opts.outHeight = maxHeight;

        opts.inSampleSize = opts.outWidth / maxHeight;//压缩比例
        opts.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(pathName, opts);
        return bm;
    }

    /**
     * Scales to exactly w by h with filtering, ignoring aspect ratio; null input gives null.
     * Example: a 90x60 bitmap sized to 60x60 uses scales 0.67 and 1.0.
     */
    private Bitmap resizeBitmap(Bitmap bm, int w, int h) {
        // load the origial Bitmap
        Bitmap BitmapOrg = bm;
        if (BitmapOrg != null) {
            int width = BitmapOrg.getWidth();
            int height = BitmapOrg.getHeight();
            int newWidth = w;
            int newHeight = h;
            // 计算缩放比例
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // 得到新的图片
            Bitmap bitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix, true);
            return bitmap;
        }
        return null;
    }
}
