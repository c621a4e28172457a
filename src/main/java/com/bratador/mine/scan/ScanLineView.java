/*
 * Animates a scan-line image that sweeps down a transparent, top-ordered SurfaceView. A JZThread
 * owned by the view loops on its own Thread: it clears the canvas and draws the line, and while
 * run is set it moves the line by elapsed time in updatePosition. The surface callbacks start that
 * thread once, suspend it on destruction and resume it on re-creation, and only destroyThread ends
 * it. startScan and stopScan flip run from the caller's thread, and the drawing thread reads run,
 * rect, height and imgHeight without locking.
 */
package com.bratador.mine.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.bratador.mine.R;

/**
 * 扫描的上下直线
 */
public class ScanLineView extends SurfaceView implements SurfaceHolder.Callback {
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PAUSE = 2;
    private JZThread _thread;
    /**
     * A Thread can be started only once, so this flag makes later surface creations resume the
     * loop instead of starting it again.
     */
    private boolean _hasStart;
    private Bitmap img;
    private Rect rect = new Rect();
    /**
     * Read by the drawing thread each frame; when false, the line stays wherever it was last
     * drawn.
     */
    private boolean run;
    private long startTime;
    /**
     * Milliseconds the line takes to travel height pixels once.
     */
    private long INTERVAL = 2000; // 2s移动完一次
    /**
     * Travel distance, set in surfaceChanged to the surface height minus the raw image height.
     */
    private int height;
    private int imgHeight;
    /**
     * Set when the surface is destroyed and never cleared.
     */
    private boolean _isOver;

    public ScanLineView(Context context) {
        super(context);
        init();
    }

    public ScanLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ScanLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        SurfaceHolder surfaceHolder = getHolder();

        surfaceHolder.addCallback(this);

        _thread = new JZThread(surfaceHolder);

        setFocusable(true);
        setFocusableInTouchMode(true);
        // Putting the surface above the window with a translucent format lets the cleared canvas
        // show the content beneath it.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Decoded once here; surfaceChanged divides by its width, so a missing image stops it
        // there.
        img = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.module_scan_line);
    }

    public void startScan() {
        // Calls while already running are ignored, so the sweep does not jump. Each
        // stop-then-start resets startTime and restarts the line from the top.
        if (run) {
            return;
        }
        run = true;
        startTime = System.currentTimeMillis();
        postInvalidate();
    }

    public void stopScan() {
        run = false;
    }

    private void updatePosition() {
        long time = System.currentTimeMillis() - startTime;

        // Position grows linearly with elapsed time and wraps by modulo: with height 1000 and a
        // 2000 ms interval, 2500 ms gives 0.5*2500 = 1250 and 1250 % 1000 = 250.
        rect.top = (int) ((1.0f * height / INTERVAL) * time);
        if (rect.top % height >= height) {
            rect.top = 0;
        } else {
            rect.top = rect.top % height;
        }
        // The drawn band is imgHeight tall, so near the end of a sweep it can reach past height.
        rect.bottom = rect.top + imgHeight;
    }

    public boolean isOver() {
        return _isOver;
    }


    public void destroyThread(){
        // Blocks the caller until the drawing loop has exited.
        _thread.stop();
    }
    /**
     * Owns the drawing Thread. The running and waiting flags are changed under this object's
     * monitor, which run also waits on.
     */
    public class JZThread implements Runnable {
        private SurfaceHolder _surfaceHolder;
        private Thread _thread;
        private boolean running;
        private boolean waiting;

        public JZThread(SurfaceHolder surfaceHolder) {
            running = false;
            waiting = false;
            this._surfaceHolder = surfaceHolder;
            // Created here but started only in start.
            _thread = new Thread(this);
        }

        public void start() {
            running = true;
            _thread.start();
        }

        public void suspend() {
            if (waiting)
                return;

            synchronized (this) {
                // The loop blocks at its next check, after finishing the current frame.
                waiting = true;
            }
        }

        public void resume() {
            if (!waiting)
                return;

            synchronized (this) {
                waiting = false;
                // Wakes the wait in run so drawing continues.
                notifyAll();
            }
        }

        public void stop() {
            if (!running)
                return;

            synchronized (this) {
                this.running = false;
            }

            if (_thread != null) {
                // Interrupting wakes a pending wait or sleep so the loop can see running is false,
                // and join then waits for it to finish.
                _thread.interrupt();
                try {
                    _thread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void run() {

            // Each pass checks for stop, blocks while suspended, draws one frame and sleeps 1 ms.
            while (true) {
                synchronized (this) {
                    if (!running)
                        break;

                    if (waiting) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag, and continue re-checks running before
                            // anything is drawn.
                            _thread.interrupt();
                            continue;
                        }
                    }
                }

                Canvas canvas = null;
                try {
                    // lockCanvas may return null, which doDraw ignores; unlocking happens only
                    // when a canvas was actually obtained.
                    canvas = this._surfaceHolder.lockCanvas(null);
                    synchronized (_surfaceHolder) {
                        doDraw(canvas);
                    }
                } catch (Exception e) {
                    _thread.interrupt();
                } finally {
                    if (canvas != null) {
                        _surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }

                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    _thread.interrupt();
                }
            }
        }

        public void setSurfaceSize(int width, int height) {
        }

        // 实时绘制
        private void doDraw(Canvas canvas) {
            if (canvas == null) {
                return;
            }
            // 清屏
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            if (run) {
                if (img != null) {
                    updatePosition();
                    canvas.drawBitmap(img, null, rect, null);
                }
            } else {
                if (img != null) {
                    // When stopped, the line is redrawn at its last rect so it stays visible.
                    canvas.drawBitmap(img, null, rect, null);
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        _thread.setSurfaceSize(width, height);
        // The raw image height is subtracted here, while the drawn band uses the scaled imgHeight.
        this.height = height - img.getHeight();
        // Keeps the image aspect ratio at full surface width: a 400x20 image on a 1000 px width
        // gives 50 px.
        imgHeight = img.getHeight() * width / img.getWidth();
        // rect.left stays 0, so the line spans the full surface width.
        rect.right = width;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The first creation starts the thread; any later creation resumes it.
        if (!_hasStart) {
            _hasStart = true;
            _thread.start();
        } else {
            _thread.resume();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only pauses the loop, so the thread stays alive until destroyThread is called.
        _isOver = true;
        _thread.suspend();
    }

    public JZThread getThread() {
        return _thread;
    }
}
