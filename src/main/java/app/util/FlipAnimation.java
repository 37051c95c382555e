package app.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    /**
     * One shared instance, so every view using it shares the same pivot and timing.
     */
    public static FlipAnimation instance;

    // Center of the animated view.
    public float pivotX;
    public float pivotY;

    /** Get singleton instance */
    public static FlipAnimation createInstance() {
        if (instance == null) {
            instance = new FlipAnimation();
        }
        return instance;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        // Center of object.
        pivotX = width / 2.0f;
        pivotY = height / 2.0f;

        // 1500 ms at constant speed for one full 360 degree turn.
        setDuration(1500);
        setInterpolator(new LinearInterpolator());
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // 3D object.
        Camera camera = new Camera();

        // One full turn around the vertical axis.
        camera.rotateY(interpolatedTime * 360);

        // Get the matrix of the final 3D object rotation.
        Matrix matrix = t.getMatrix();

        // Apply the camera rotation to the matrix.
        camera.getMatrix(matrix);

        // Putting the resulting matrix at the center of the object.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }



}
