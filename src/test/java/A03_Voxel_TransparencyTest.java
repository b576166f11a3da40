/*
 * Drives a running A03_Voxel_Transparency sketch from JUnit by posting synthetic mouse and key
 * events and forcing frames. After each step the tests read the sketch's fields (cells,
 * resolution, transparency, expo, rotx, roty) to check that cells reset each frame, that keys
 * zoom, that the mouse turns the cube, and that the two sliders work. The 20 second Timeout ends
 * any wait for a frame that never comes.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

public class A03_Voxel_TransparencyTest {

    /**
     * Every test shares this one sketch, so values such as transparency carry over between tests,
     * whatever order they run in.
     */
    static A03_Voxel_Transparency sketch = new A03_Voxel_Transparency();

    @Rule
    public Timeout timeout = Timeout.seconds(20);

    @BeforeClass
    public static void start() throws Exception {
        // With looping off, a frame is drawn only when frames() calls redraw.
        sketch.noLoop();
        PApplet.runSketch(new String[]{ "A03_Voxel_Transparency" }, sketch);
        while (sketch.frameCount < 2) Thread.sleep(10);
    }

    /**
     * Draws n frames one redraw at a time. Each wait ends when frameCount moves, so the next step
     * follows a finished draw rather than a fixed delay.
     */
    static void frames(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            int f = sketch.frameCount;
            sketch.redraw();
            while (sketch.frameCount == f) Thread.sleep(5);
        }
    }

    static int filled() {
        int count = 0;
        // Sums the first resolution cubed entries, which is the size of the current grid.
        for (int i = 0; i < sketch.resolution * sketch.resolution * sketch.resolution; i++) count += sketch.cells[i];
        return count;
    }

    static void mouse(int action, int x, int y) {
        sketch.postEvent(new MouseEvent(null, 0, action, 0, x, y, PApplet.LEFT, 1));
    }

    static void press(int x, int y) throws Exception {
        mouse(MouseEvent.PRESS, x, y);
        mouse(MouseEvent.RELEASE, x, y);
        frames(1);
    }

    /**
     * Returns how far expo moves over five frames with the key held. The test expects 0.01 per
     * frame, so 0.05 for UP.
     */
    static float hold(int keyCode) throws Exception {
        float expo = sketch.expo;
        sketch.postEvent(new KeyEvent(null, 0, KeyEvent.PRESS, 0, (char) PApplet.CODED, keyCode));
        frames(5);
        sketch.postEvent(new KeyEvent(null, 0, KeyEvent.RELEASE, 0, (char) PApplet.CODED, keyCode));
        frames(1);
        return sketch.expo - expo;
    }

    @Test
    public void drawsFramesWithCellsResetEachFrame() throws Exception {
        sketch.transparency = 0;
        Arrays.fill(sketch.cells, 1);
        frames(1);
        assertEquals(0, filled());
    }

    @Test
    public void upAndDownZoomOtherKeysDoNot() throws Exception {
        assertEquals(0.05f, hold(PApplet.UP), 1e-4f);
        assertEquals(-0.05f, hold(PApplet.DOWN), 1e-4f);
        assertEquals(0, hold(PApplet.LEFT), 0);
    }

    @Test
    public void mouseTurnsCube() throws Exception {
        mouse(MouseEvent.MOVE, 300, 300);
        frames(1);
        float rotx = sketch.rotx, roty = sketch.roty;
        mouse(MouseEvent.MOVE, 350, 320);
        frames(1);
        // A move of 50 right and 20 down is expected to turn the cube by 0.01 per pixel, adding
        // 0.2 to rotx and 0.5 to roty.
        assertEquals(rotx + 0.2f, sketch.rotx, 1e-4f);
        assertEquals(roty + 0.5f, sketch.roty, 1e-4f);
    }

    @Test
    public void transparencySliderFillsThatShare() throws Exception {
        press(110, 75);
        assertEquals(50, sketch.transparency);
        assertEquals(sketch.resolution * sketch.resolution * sketch.resolution / 2, filled());
    }

    @Test
    public void resolutionSliderSetsGrid() throws Exception {
        // Sets transparency to 50 first, because the shared sketch may still hold another value
        // from an earlier test.
        press(110, 75);
        press(60, 50);
        assertEquals(13, sketch.resolution);
        assertEquals(13 * 13 * 13 / 2, filled());
    }

    @Test
    public void sliderDragStopsAtEndsPressOutsideChangesNothing() throws Exception {
        mouse(MouseEvent.PRESS, 110, 75);
        // Dragging past the right end stops at 100 and dragging past the left end stops at 0. The
        // test reads the value with no frame drawn in between.
        mouse(MouseEvent.DRAG, 400, 90);
        assertEquals(100, sketch.transparency);
        mouse(MouseEvent.DRAG, 0, 75);
        assertEquals(0, sketch.transparency);
        // A press outside every slider is expected to leave transparency as it was.
        press(300, 75);
        assertEquals(0, sketch.transparency);
    }
}
