// Stand-in for the ControlP5 library: only the sliders the sketch calls.
package controlP5;

import java.lang.reflect.Field;
import java.util.ArrayList;

import processing.core.PApplet;
import processing.event.MouseEvent;

public class ControlP5 {

    PApplet p;
    ArrayList<Slider> sliders = new ArrayList<Slider>();
    Slider active;

    public ControlP5(PApplet p){
        this.p = p;
        p.registerMethod("draw", this);
        p.registerMethod("mouseEvent", this);
    }

    /**
     * In this stub addSlider returns nothing, unlike ControlP5, whose addSlider returns the new
     * Slider.
     */
    public void addSlider(String name, float min, float max, int x, int y, int w, int h){
        try {
            sliders.add(new Slider(name, min, max, x, y, w, h));
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    public void draw() throws IllegalAccessException {
        p.pushStyle();
        p.noLights();
        p.noStroke();
        p.hint(PApplet.DISABLE_DEPTH_TEST);
        for (Slider s : sliders) {
            p.fill(0, 45, 90);
            p.rect(s.x, s.y, s.w, s.h);
            p.fill(0, 116, 217);
            p.rect(s.x, s.y, s.w * (s.field.getFloat(p) - s.min) / (s.max - s.min), s.h);
            p.fill(255);
            p.text(s.field.getName() + " " + s.field.get(p), s.x + s.w + 5, s.y + s.h / 2 + 4);
        }
        p.hint(PApplet.ENABLE_DEPTH_TEST);
        p.popStyle();
    }

    public void mouseEvent(MouseEvent e) throws IllegalAccessException {
        int mx = e.getX(), my = e.getY();
        if (e.getAction() == MouseEvent.PRESS) {
            active = null;
            for (Slider s : sliders) {
                if (mx >= s.x && mx <= s.x + s.w && my >= s.y && my <= s.y + s.h) active = s;
            }
        }
        if (active == null || (e.getAction() != MouseEvent.PRESS && e.getAction() != MouseEvent.DRAG)) return;
        float v = PApplet.constrain(PApplet.map(mx, active.x, active.x + active.w, active.min, active.max), active.min, active.max);
        if (active.field.getType() == int.class) {
            active.field.setInt(p, Math.round(v));
        } else {
            active.field.setFloat(p, v);
        }
    }

    class Slider {
        float min, max;
        int x, y, w, h;
        Field field;

        Slider(String name, float min, float max, int x, int y, int w, int h) throws NoSuchFieldException {
            this.min = min;
            this.max = max;
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            field = p.getClass().getDeclaredField(name);
            field.setAccessible(true);
        }
    }
}
