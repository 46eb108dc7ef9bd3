/*
 * Shows one image under a toolbar titled from the "product" extra, beside a navigation drawer. The
 * image is loaded with Universal Image Loader from the "link" intent extra. The user can move,
 * pinch-zoom and rotate it by touch. onCreate sets up the views and starts the load, then routes
 * every touch on the image through viewTransformation. viewTransformation keeps gesture state
 * across events: mode, grab offset, last spacing and last angle. spacing, rotation and midPoint
 * compute two-finger geometry from the event's first two pointers.
 */
package galmevio.pi.KnowledgeCentreExistingProductNewPackage;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.R;

public class ImageViewerActivity extends AppCompatActivity {

    ImageView image_circle_view;
    Toolbar toolbar;
    TextView toolbar_rightTextview;
    TextView toolbar_title;
    String product,link;
    /**
     * Offset from the finger's raw screen position to the view's position. It is fixed at
     * ACTION_DOWN so that dragging keeps the grab point under the finger.
     */
    private float xCoOrdinate, yCoOrdinate;

    /**
     * Set on ACTION_POINTER_DOWN and cleared on down, up and outside events. Rotation is applied
     * only while it is non-null.
     */
    float[] lastEvent = null;
    float startRotation = 0f;
    float newRot = 0f;
    /**
     * Set by ACTION_UP and ACTION_OUTSIDE. While true, move events are ignored until the next
     * ACTION_DOWN.
     */
    private boolean isZoomAndRotate;
    private boolean isOutSide;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * One of NONE, DRAG or ZOOM. It decides what ACTION_MOVE does.
     */
    private int mode = NONE;
    private PointF start = new PointF();
    private PointF mid = new PointF();
    /**
     * Finger spacing at the last scale step. Each zoom step scales by the ratio of the new spacing
     * to this one.
     */
    float oldDist = 1f;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        image_circle_view = findViewById(R.id.image_circle_view);

        toolbar =findViewById(R.id.toolbar);
        toolbar_title =  toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Drawer drawer = new Drawer();
        fragmentTransaction.replace(R.id.drawerFragment,drawer).commit();
        toolbar_rightTextview.setVisibility(View.GONE);
        toolbar_title.setText("Product Image");

        DrawerLayout drawerLayout =findViewById(R.id.imageviewer_drawer);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(this.getColor(R.color.white));
        toolbar_rightTextview.setVisibility(View.GONE);
        Intent i = getIntent();
        if (i!=null)
        {
            product =i.getStringExtra("product");
            link =i.getStringExtra("link");

        }
        toolbar_title.setText(product+" Image");
        // An empty link, or the literal text "null", only shows a toast and loads nothing.
        if (link.equalsIgnoreCase("")||link.equalsIgnoreCase("null"))
        {
            Toast.makeText(ImageViewerActivity.this, "Image not found", Toast.LENGTH_SHORT).show();

        }
        else
        {
            // Caching is off both in memory and on disk, so the image is fetched again each time
            // it is displayed.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .build();

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ImageViewerActivity.this)
                    .defaultDisplayImageOptions(defaultOptions)
                    .build();

            ImageLoader.getInstance().init(config);

            ImageLoader.getInstance().displayImage(link,image_circle_view);
        }
        // Returning true consumes the gesture, so later move and up events keep coming to this
        // listener.
        image_circle_view.setOnTouchListener((view, motionEvent) -> {
            ImageView view1 = (ImageView) view;
            view1.bringToFront();
            viewTransformation(view1, motionEvent);
            return true;

        });
    }

    private void viewTransformation(View view, MotionEvent event) {
        // handle touch events here
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                // Example: a view at x 50 touched at raw x 300 gives an offset of -250. A move to
                // raw x 400 then places the view at x 150.
                xCoOrdinate = view.getX() - event.getRawX();
                yCoOrdinate = view.getY() - event.getRawY();
                start.set(event.getX(), event.getY());
                isOutSide = false;
                mode = DRAG;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // A second finger 10 px or closer leaves the mode unchanged, so a touch that was
                // dragging keeps dragging.
                if (oldDist > 10f)
                {
                    midPoint(mid, event);
                    mode = ZOOM;
                }
                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);
                startRotation = rotation(event);
                break;
            // There is no break, so execution continues into ACTION_POINTER_UP, which repeats the
            // reset.
            case MotionEvent.ACTION_OUTSIDE:
                isOutSide = true;
                mode = NONE;
                lastEvent = null;

            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger of a pair sets mode to NONE. Zoom and drag then stop until
                // the next ACTION_DOWN.
                mode = NONE;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_UP:
                isZoomAndRotate = false;
                if (mode == DRAG) {
                    float x = event.getX();
                    float y = event.getY();
                }
                isOutSide = true;
                mode = NONE;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isOutSide) {
                    if (mode == DRAG) {
                        isZoomAndRotate = false;
                        // A duration of zero makes the move take effect immediately.
                        view.animate().x(event.getRawX() + xCoOrdinate).y(event.getRawY() + yCoOrdinate).setDuration(0).start();
                    }
                    // Requires exactly two pointers, so a third finger pauses scaling and
                    // rotation.
                    if (mode == ZOOM && event.getPointerCount() == 2) {
                        float newDist1 = spacing(event);
                        if (newDist1 > 10f)
                        {
                            // Scales the current scale by the spacing ratio since the last
                            // move. For example, fingers moving from 100 px to 150 px apart at
                            // scale 1 give 1.5.
                            float scale = (newDist1 / oldDist) * view.getScaleX();
                            view.setScaleX(scale);
                            view.setScaleY(scale);
                            oldDist = newDist1;
                        }

                        if (lastEvent != null) {
                            newRot = rotation(event);
                            // Adds the change in finger angle since the last move to the current
                            // rotation.
                            view.setRotation(view.getRotation() + (newRot - startRotation));
                            startRotation = newRot;
                        }
                    }
                }
                break;
        }
    }

    private float rotation(MotionEvent event) {
        double deltaX = (event.getX(0) - event.getX(1));
        double deltaY = (event.getY(0) - event.getY(1));
        // Gives the angle of the line from the second pointer to the first, in degrees between
        // -180 and 180. For example, a first pointer at (0,0) and a second at (100,100) give -135.
        double radians = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radians);
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // The distance is truncated to a whole number before it is returned. Offsets of 3 and 4 px
        // give 5, and 1 px on each axis gives 1.
        return (int) Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        // Example: pointers at (100,200) and (300,400) give (200,300).
        point.set(x / 2, y / 2);
    }
}
