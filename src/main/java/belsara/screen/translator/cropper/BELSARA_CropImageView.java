package belsara.screen.translator.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Shows a picture fitted in the view with a crop frame over it, the whole picture at first. The
 * user drags the frame's edges and corners; getCroppedImage gives the picture's own pixels inside
 * the frame, at the picture's resolution.
 */
public class BELSARA_CropImageView extends ImageView {

    /**
     * The smallest frame side, in picture pixels. It keeps width and height above zero, so both
     * the ratio and createBitmap get valid sizes.
     */
    private static final float MIN_SIZE = 10;

    private final Paint framePaint = new Paint();
    /**
     * A touch within 24dp of an edge takes that edge; that is 72 px at density 3.
     */
    private final float touchRadius;
    private Bitmap bitmap;
    // The frame, in the picture's pixels.
    private final RectF crop = new RectF();
    private boolean fixedAspectRatio;
    private float aspectRatio;
    /**
     * The edges the current drag moves, chosen on ACTION_DOWN.
     */
    private boolean left, top, right, bottom;

    public BELSARA_CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        framePaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
    }

    /** Decodes the picture off the main thread, then shows it with the frame on all of it. */
    public void setImageUriAsync(final Uri uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // A mutable picture is never handed out itself, so recycling a crop leaves it whole.
                options.inMutable = true;
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    final Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            bitmap = decoded;
                            // The frame starts on the whole picture.
                            crop.set(0, 0, decoded.getWidth(), decoded.getHeight());
                            setImageBitmap(decoded);
                        }
                    });
                } catch (Exception e) {
                    // An unreadable picture leaves the view empty.
                }
            }
        }).start();
    }

    /** With a fixed ratio a drag keeps the frame's width-to-height ratio. */
    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
    }

    public Bitmap getCroppedImage() {
        Rect r = new Rect();
        // Rounds each side to whole pixels: a frame from 10.4 to 200.6 becomes 10 to 201, which is
        // 191 wide.
        crop.round(r);
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    private RectF frameOnScreen() {
        RectF frame = new RectF();
        // The image matrix maps picture pixels to the view's content area. That area starts after
        // the padding, so the padding is added here.
        getImageMatrix().mapRect(frame, crop);
        frame.offset(getPaddingLeft(), getPaddingTop());
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawRect(frameOnScreen(), framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // An edge is taken when the touch is near it; near a corner both of its edges are.
            RectF frame = frameOnScreen();
            boolean alongX = x > frame.left - touchRadius && x < frame.right + touchRadius;
            boolean alongY = y > frame.top - touchRadius && y < frame.bottom + touchRadius;
            left = alongY && Math.abs(x - frame.left) < touchRadius;
            // When the frame is narrower than two touch radii, both edges can be near the touch;
            // left then wins, and top wins the same way below.
            right = alongY && !left && Math.abs(x - frame.right) < touchRadius;
            top = alongX && Math.abs(y - frame.top) < touchRadius;
            bottom = alongX && !top && Math.abs(y - frame.bottom) < touchRadius;
            // The ratio taken at the start of the drag is kept throughout it. MIN_SIZE keeps the
            // height nonzero.
            aspectRatio = crop.width() / crop.height();
            // A touch away from every edge is refused, so the view gets no more events from that
            // gesture.
            return left || right || top || bottom;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The touch, minus the padding and mapped through the inverse image matrix, gives
            // picture pixels.
            float[] point = {x - getPaddingLeft(), y - getPaddingTop()};
            Matrix toPicture = new Matrix();
            getImageMatrix().invert(toPicture);
            toPicture.mapPoints(point);
            RectF before = new RectF(crop);
            if (left) {
                // Clamped to the picture and kept MIN_SIZE from the opposite edge: with right at
                // 500, left stops at 490.
                crop.left = Math.max(0, Math.min(point[0], crop.right - MIN_SIZE));
            }
            if (right) {
                crop.right = Math.min(bitmap.getWidth(), Math.max(point[0], crop.left + MIN_SIZE));
            }
            if (top) {
                crop.top = Math.max(0, Math.min(point[1], crop.bottom - MIN_SIZE));
            }
            if (bottom) {
                crop.bottom = Math.min(bitmap.getHeight(), Math.max(point[1], crop.top + MIN_SIZE));
            }
            // The height is derived from the width and the ratio, e.g. width 400 at ratio 2 gives
            // height 200. The top edge moves if it is dragged, otherwise the bottom does.
            if (fixedAspectRatio) {
                float height = crop.width() / aspectRatio;
                if (top) {
                    crop.top = crop.bottom - height;
                } else {
                    crop.bottom = crop.top + height;
                }
                // A frame that would leave the picture stays where it was.
                if (crop.top < 0 || crop.bottom > bitmap.getHeight()) {
                    crop.set(before);
                }
            }
            invalidate();
        }
        // Once a drag has started, every later event of it is consumed.
        return true;
    }
}
