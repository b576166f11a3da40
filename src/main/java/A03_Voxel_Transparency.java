/*
 * Draws a 3D cube of voxels that is refilled at random on every frame. Each frame clears the first
 * resolution cubed cells, marks the chosen percentage of them at random and draws a white
 * wireframe box for every cell. A grey filled box is drawn only for each marked cell. Mouse drags
 * rotate the cube and the up and down keys scale it. Two sliders write to the fields named
 * resolution and transparency, and the frame ends by enabling alpha blending and disabling depth
 * testing through the JOGL handle.
 */
import controlP5.ControlP5;

import com.jogamp.opengl.GL;

import processing.core.PApplet;
import processing.core.PFont;
import processing.opengl.PJOGL;

public class A03_Voxel_Transparency extends PApplet {

    /**
     * 110592 is 48 cubed, the slider maximum, so flat indices stay in range at any resolution.
     */
    int cells[] = new int[110592];
    int FIELD_SIZE = 50;
    int FIELD_STEP = 10;
    float expo = 1.0f;
    float rotx, roty;
    float rate = 0.01f;
    int resolution = 16;
    int transparency = 0;
    float ratio = 0;
    ControlP5 controlP5;
    PFont font;
    public void settings(){
        size(640, 480, OPENGL);
    }

    public void setup(){
        controlP5 = new ControlP5(this);
        // The slider name binds it to the field of the same name, limited to 1 through 48.
        controlP5.addSlider("resolution", 1, 48, 10, 40, 200, 20);
        controlP5.addSlider("transparency", 0, 100, 10, 65, 200, 20);
    }

    long time;

    public void draw(){
        background(0);
        ambientLight(150, 150, 150);
        directionalLight(255, 255, 255, -1, 0, 0);
        pointLight(160, 160, 160, mouseX, mouseY, 200);
        spotLight(100, 100, 100, mouseX, mouseY, 200, 0, 0, -1, PI, 2);

        // Rotation grows by mouse travel times rate; 10 pixels down adds 0.1 radians to rotx.
        rotx += (mouseY - pmouseY) * rate;
        roty += (mouseX - pmouseX) * rate;
        font = createFont("Meiryo", 12);
        textFont(font);
        fill(255, 255, 255);
        text("03 Visual Transparency (Random)", 10, 25);
        if (keyPressed && (keyCode==UP)) {
            expo = expo + 0.01f;
        }
        if (keyPressed && (keyCode==DOWN)) {
            expo = expo - 0.01f;
        }
        for(int i=0;i<(resolution*resolution*resolution);i++){
            cells[i] = 0;//initialize
        }
        int count = 0;
     
        // Integer math sets the target: resolution 10 and transparency 30 give 1000*30/100 = 300
        // cells. Already marked picks are skipped, so exactly that many distinct cells get marked.
        while(count<(resolution*resolution*resolution*transparency/100)){
            int r = parseInt(random(resolution*resolution*resolution));
            if(cells[r]==0){
                cells[r] = 1;
                count++;
            }
        }
       
        //draw background outlines
        pushStyle();
        translate(320, 240, 200);
        rotateX(rotx);
        rotateY(roty);
        scale(expo);
        stroke(255, 255, 255);
        // Integer division truncates: resolution 16 gives 100/16 = 6, so the grid spans 96 units
        // rather than 100.
        FIELD_STEP = FIELD_SIZE*2/resolution;
        int i=0;
        for (int z = 1; z <= resolution; z++) {
            for (int y = 1; y <= resolution; y++) {
                for (int x = 1; x <= resolution; x++) {
                    // Each offset is the midpoint of the cell's two edges, -FIELD_SIZE +
                    // FIELD_STEP*(x-0.5); x=1 with step 6 gives -47.
                    float offsetX = (((-FIELD_SIZE+FIELD_STEP*(x-1))+(-FIELD_SIZE+FIELD_STEP*(x)))/2.0f);
                    float offsetY = (((-FIELD_SIZE+FIELD_STEP*(y-1))+(-FIELD_SIZE+FIELD_STEP*(y)))/2.0f);
                    float offsetZ = (((-FIELD_SIZE+FIELD_STEP*(z-1))+(-FIELD_SIZE+FIELD_STEP*(z)))/2.0f);
                    pushMatrix();
                    translate(offsetX, offsetY, offsetZ);
                    noFill();
                    box(FIELD_STEP, FIELD_STEP, FIELD_STEP);
                    popMatrix();
                }
            }
        }
        popStyle();

        pushStyle();
        noStroke();
        noFill();
        i=0;
        FIELD_STEP = FIELD_SIZE*2/resolution;
        for (int z = 1; z <= resolution; z++) {
            for (int y = 1; y <= resolution; y++) {
                for (int x = 1; x <= resolution; x++) {

                    float offsetX = (((-FIELD_SIZE+FIELD_STEP*(x-1))+(-FIELD_SIZE+FIELD_STEP*(x)))/2.0f);
                    float offsetY = (((-FIELD_SIZE+FIELD_STEP*(y-1))+(-FIELD_SIZE+FIELD_STEP*(y)))/2.0f);
                    float offsetZ = (((-FIELD_SIZE+FIELD_STEP*(z-1))+(-FIELD_SIZE+FIELD_STEP*(z)))/2.0f);
                    pushMatrix();
                    translate(offsetX, offsetY, offsetZ);
                    // i advances in the same order as the loops, x fastest, so it matches the flat
                    // cell index.
                    if(cells[i]==1){
                        fill(200, 200, 200);
                    }else{
                        noFill();
                    }
                    i++;
                    box(FIELD_STEP, FIELD_STEP, FIELD_STEP);
                    popMatrix();
                }
            }
        }
        popStyle();

        // alpha blending on, depth testing off
        GL gl = ((PJOGL)g.beginPGL()).gl;
        gl.glEnable(GL.GL_BLEND);
        gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
        gl.glDisable(GL.GL_DEPTH_TEST);
        g.endPGL();
        camera();
        GL gl2 = ((PJOGL)g.beginPGL()).gl;
        gl2.glDisable(GL.GL_DEPTH_TEST);
        gl2.glEnable(GL.GL_BLEND);
        gl2.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
        g.endPGL();
    }

    static public void main(String[] args) {
        PApplet.main(new String[]{ "--present", "--window-color=#666666", "--stop-color=#cccccc", "A03_Voxel_Transparency" });
    }
}
