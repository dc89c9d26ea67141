/*
 * Base for a game screen. It owns a sprite batch, a stage that render creates at 1280 by 800 if
 * none exists, and every texture, atlas and font it loads, all released in dispose. Textures are
 * rescaled to the device's real screen size according to a quality level and cached as files, and
 * addElement places them on the stage. Setting finishIn to a positive count starts a countdown of
 * render calls, after which isFinished reports true.
 */
package ixbevik.memoryowlhd;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actors.Image;

import java.util.Vector;

public class MaLevel {

    protected Matrix4 viewMatrix = new Matrix4();
    protected Matrix4 transformMatrix = new Matrix4();
    protected SpriteBatch spriteBatch = new SpriteBatch();
    protected Stage stage;
    protected Vector<Texture> txts = new Vector<Texture>();
    protected Vector<TextureAtlas> atlases = new Vector<TextureAtlas>();
    protected Vector<BitmapFont> fonts = new Vector<BitmapFont>();
    int width;
    int height;
    public int wx; //szerokość okna
    public int wy; //wysokść okna
    public int px; //pozycja x
    public int py; //pozycja y
    protected int els_size = 0;
    protected int anims_size = 0;
    /**
     * Drops by one per update call until it reaches zero.
     */
    protected long framesToFinishAnimation = 0;
    String nextlevel = "start";
    int levelNr = 0;
    /**
     * -1 means the level is running and accepts touches; a positive value is the number of render
     * calls left before finished becomes true.
     */
    int finishIn = -1;
    boolean finished = false;
    public boolean musicOn;
    public boolean soundOn;
    int quality = 10;
    Texture.TextureFilter tfMM = TextureFilter.Linear;
    Texture.TextureFilter tf = TextureFilter.Linear;
    Texture.TextureFilter tfFast = TextureFilter.Nearest;
    Texture.TextureFilter tfImportant = TextureFilter.Linear;
    boolean useMM = false;
    /**
     * Factor applied to textures and element sizes; at 1 the original assets are loaded directly.
     */
    float scaleTextures = 1.0f;
    Vector<Texture> loadedTextures = new Vector<Texture>();
    Vector<String> loadedTextureFiles = new Vector<String>();
    /**
     * Set when the stage accepted a touch-down, so that one touchUp is sent once the finger lifts.
     */
    boolean touched = false;
    ApplicationListener app;
    String round;
    boolean loadingShowed = false;
    public int realwi;
    public int realhe;

    
    /**
     * Reads the real screen size from the app, which must be a MemoryOwlApp, and derives
     * scaleTextures and the filters from quality.
     */
    public MaLevel(ApplicationListener app, int quality)
    { 
        finishIn = -1;
        this.app = app;
        this.quality = quality;
        loadedTextureFiles.clear();
        loadedTextures.clear();
        ((MemoryOwlApp)app).adsViewSet(true, true);
        realwi = ((MemoryOwlApp)app).realwi;
        realhe = ((MemoryOwlApp)app).realhe;
        
        scaleTextures = 1.0f;
        if(realwi < 1024)
        {  //don't scale HD textures!
            // Takes the larger of the two ratios to the 1280 by 800 design size. For example, 800
            // by 480 gives 1280/800 = 1.6 and 800/480 ≈ 1.67, so the factor is 1.67.
            if(1280.0f/realwi > 800.0f/realhe) scaleTextures  = 1280.0f/realwi;
            else scaleTextures =  800.0f/realhe;
        }
       
        tfImportant = TextureFilter.Linear;
        
        // Quality up to 4 uses nearest filtering and keeps the computed scale. Above 8 no branch
        // runs, so linear filtering and the computed scale stay.
        if(this.quality <= 4)
        {
            tfMM = TextureFilter.Nearest;
            tf = TextureFilter.Nearest;
            useMM = false; 
        }
        else if(this.quality <= 6)
        {
            tfMM = TextureFilter.Linear;
            tf = TextureFilter.Linear;
            useMM = false; 
            // Snaps the scale to 2 or 1. A 640 by 400 screen gives exactly 2.0, which stays 2 here
            // but becomes 1 in the next branch because that test is strict.
            if(scaleTextures >= 2.0f)
            {
                scaleTextures = 2.0f;
            }
            else
                scaleTextures = 1.0f;

            

        }
        else if(this.quality <= 8)
        {
            tfMM = TextureFilter.Linear;
            tf = TextureFilter.Linear;
            useMM = false;
            
            if(scaleTextures > 2.0f)
            {
                scaleTextures = 2.0f;
            }
            else
                scaleTextures = 1.0f;

            
        }
        Gdx.app.log("test", ""+scaleTextures);
   
    }

    /**
     * Once the finger is lifted after an accepted touch-down, sends the stage a touchUp at the
     * current pointer position. Nothing is sent while the level is finishing.
     */
    public void checkTouchUp()
    {
        if(!Gdx.input.isTouched()&&touched)
        if(finishIn==-1)
        {
            stage.touchUp(Gdx.input.getX(), Gdx.input.getY(), 1, 1);
            touched = false;
        }
    }
    
    /**
     * Clears the groups before the stage, then frees the batch and the owned textures, atlases and
     * fonts. The stage must already exist, either from render or from a subclass.
     */
    public void dispose()
    {
        Gdx.app.log("test", "leveldispose()");
        for(Group g : stage.getGroups())
            g.clear();
        stage.clear();
        stage.dispose();
        
        spriteBatch.dispose();
        
        loadedTextureFiles.clear();
        loadedTextures.clear();
        
        for(Texture t : txts)
            t.dispose();
        for(TextureAtlas t : atlases)
            t.dispose();
        for(BitmapFont f : fonts)
            f.dispose();
        
        txts.clear();
        fonts.clear();
        Texture.clearAllTextures(Gdx.app);
    }

    /**
     * Returns true only on the frame a new touch lands on an actor that accepts it while the level
     * is not finishing. Otherwise it checks for a release instead.
     */
    public boolean checkTouchDown()
    {
        if(Gdx.input.justTouched() && finishIn==-1
                && stage.touchDown(Gdx.input.getX(), Gdx.input.getY(), 1, 1))
        {
            touched= true;
            return true;
        }
        else checkTouchUp();
        
        return false;
    }
    

    
    /**
     * Loads a texture resized to wi by he and cached in the app's cache directory as the file name
     * plus res.png. If the cache file is missing, the app produces it first and it is then loaded.
     */
    public Texture loadTexture(String filename, int wi, int he)
    {
        Texture txt;
        String fname = ((MemoryOwlApp)app).cacheDir+filename+"res.png";
        FileHandle fileHandle = Gdx.files.absolute(fname);
        if(fileHandle.exists())
        {
            
            txt =  new Texture(Gdx.files.absolute(fname), useMM);
            txt.setFilter(tf, tf);
            txts.add(txt);
            return txt;
        }
        else
        {
            ((MemoryOwlApp)app).rescaleAndCacheTexture(filename, fname, wi, he);
            txt = new Texture(Gdx.files.absolute(fname), useMM);
            txt.setFilter(tf, tf);
            txts.add(txt);
            return txt;
        }

    }

    /**
     * At scale 1 the asset is loaded directly. Otherwise the cache name appends the scale with two
     * decimals in the default locale's format, e.g. 2.00.png for scale 2, and the app creates the
     * scaled copy on first use.
     */
    public Texture loadTexture(String filename)
    {
        Texture txt;
        if(scaleTextures == 1.0f)
        {
            txt = new Texture(Gdx.files.internal(filename), useMM);
            txt.setFilter(tf, tf);
            txts.add(txt);
        }else{
           String fname = ((MemoryOwlApp)app).cacheDir+filename+String.format("%1.2f.png", scaleTextures);
           FileHandle fileHandle = Gdx.files.absolute(fname);
            if(fileHandle.exists()){
                txt = new Texture(Gdx.files.absolute(fname), useMM);
                txt.setFilter(tf, tf);
                txts.add(txt);
            }else{
                ((MemoryOwlApp)app).rescaleAndCacheTexture(filename, fname, scaleTextures);
                txt = new Texture(Gdx.files.absolute(fname), useMM);
                txt.setFilter(tf, tf);
                txts.add(txt);
            }
        } 
      
        return txt;
    }

    public void reloadTexture(Texture t, String filename)
    {
    }
    
    public void renderClear()
    {
        Gdx.app.getGraphics().getGL20().glClear(GL10.GL_COLOR_BUFFER_BIT);
        viewMatrix.setToOrtho2D(0, 0, width, height);
    }
    
    public void turnOnBackKey()
    {
        // Passing false leaves the back key to the platform; turnOffBackKey passes true so the app
        // receives it.
        Gdx.input.setCatchBackKey(false);
    }
    
    public void turnOffBackKey()
    {
        Gdx.input.setCatchBackKey(true);
    }
    
    /**
     * dt is not used; the counter drops by one per call.
     */
    public void update(long dt)
    {
        if(framesToFinishAnimation > 0)
            framesToFinishAnimation--;
    }
    
    public void  render()
    {
        
        
        renderClear();
        
        // Creates a 1280 by 800 stage if no subclass has built one, which also fixes width and
        // height.
        if(stage==null)
        {
            width = 1280;
            height = 800;
            stage = new Stage(width ,height, false);
        }
        
        stage.draw();
        
        // With finishIn at 3, finished becomes true on the third render after it was set.
        if(finishIn>0)
            finishIn--;

        if(finishIn==0)
        {
            finished = true;
        }
    }

    public void pause()
    {
        Gdx.app.log("test", "level-pause");
    }

    /**
     * Calls reloadTexture for each recorded texture and file pair. The two lists are read by the
     * same index, so they must stay the same length.
     */
    public void resume()
    {
        Gdx.app.log("test", "level-resume");
        int counts = loadedTextures.size();
        for(int a=0; a<counts; a++)
            reloadTexture(loadedTextures.elementAt(a), loadedTextureFiles.elementAt(a));
    }
    
    public boolean isFinished()
    {
       // While a finish countdown runs, adds a centred loading image to the stage once and keeps
       // its texture in txts so it is disposed.
       if(finishIn>0&&!loadingShowed)
       {
           
           Texture loading = new Texture(Gdx.files.internal("gfx/loading.png"));
           txts.add(loading);
           Image fin = new Image("loading", loading);
           fin.x =   width/2 - fin.width/2;
           fin.y =  height/2 - fin.height/2;
           stage.addActor(fin);
           loadingShowed = true;
           
       }
  
       return finished;
       
    }
    
    public String next()
    {
        return nextlevel;
    }
    
    public float getX(int ix)
    {
        return ix;
    }
    
    /**
     * Converts a top-down y to the stage's bottom-up y; with height 800, an input of 100 gives
     * 700.
     */
    public float getY(int iy)
    {
        return height-iy;
    }

    
    public void afterSetOptions()
    {}
    
    /**
     * Stores the sound and music flags, then calls the afterSetOptions hook for subclasses.
     */
    public void setOptions(boolean s, boolean m)
    {
        soundOn = s;
        musicOn = m;
        afterSetOptions();
    }
 
    /**
     * Places an element at fx, fy, sets whether it takes touches, multiplies its size by
     * scaleTextures and adds it to the group. The overloads below repeat this for a stage target
     * or for other image sources.
     */
    public MaElement addElement(Group group, TextureRegion txt, String name, float fx, float fy, boolean touchable)
    {
        MaElement el = new MaElement(name, txt);
        el.x = fx;
        el.y = fy;
        el.touchable = touchable;
        if(scaleTextures != 1.0f)
        {
            // For example, scale 2 turns a 64 by 64 region into a 128 by 128 element.
            el.width *= scaleTextures;
            el.height *= scaleTextures;
        }
        group.addActor(el);
        return el;
    }
    public MaElement addElement(Stage stage, TextureRegion txt, String name, float fx, float fy, boolean touchable)
    {
        MaElement el = new MaElement(name, txt);
        el.x = fx;
        el.y = fy;
        el.touchable = touchable;
        if(scaleTextures != 1.0f)
        {
            el.width *= scaleTextures;
            el.height *= scaleTextures;
        }
        stage.addActor(el);
        return el;
    }
    
    public MaElement addElement(Group group, TextureAtlas.AtlasRegion txt, String name, float fx, float fy, boolean touchable)
    {
        MaElement el = new MaElement(name, txt);
        el.x = fx;
        el.y = fy;
        el.touchable = touchable;
        if(scaleTextures != 1.0f)
        {
            el.width *= scaleTextures;
            el.height *= scaleTextures;
        }
        group.addActor(el);
        return el;
    }
    
    /**
     * Unlike the other overloads, this one leaves the element at its region's own size.
     */
    public MaElement addElement(Stage stage, TextureAtlas.AtlasRegion txt, String name, float fx, float fy, boolean touchable)
    {
        MaElement el = new MaElement(name, txt);
        el.x = fx;
        el.y = fy;
        el.touchable = touchable;
        stage.addActor(el);
        return el;
    }
    
    public MaElement addElement(Group group, Texture txt, String name, float fx, float fy, boolean touchable)
    {
        MaElement el = new MaElement(name, txt);
        el.x = fx;
        el.y = fy;
        el.touchable = touchable;
        if(scaleTextures != 1.0f)
        {
            el.width *= scaleTextures;
            el.height *= scaleTextures;
        }
        group.addActor(el);
        return el;
    }
    
    public MaElement addElement(Stage stage, Texture txt, String name, float fx, float fy, boolean touchable)
    {
        MaElement el = new MaElement(name, txt);
        el.x = fx;
        el.y = fy;
        el.touchable = touchable;
        if(scaleTextures != 1.0f)
        {
            el.width *= scaleTextures;
            el.height *= scaleTextures;
        }
        stage.addActor(el);
        return el;
    }
    
    /**
     * Loads the file through loadTexture, then replaces its filter with tfMM.
     */
    public MaElement addElement(Group group, String file, String name, float fx, float fy, boolean touchable)
    {
        Texture txt = loadTexture(file);
        txt.setFilter(tfMM, tfMM);
        return addElement(group, txt, name, fx, fy, touchable);
    }
    
    public MaElement addElement(Stage stage, String file, String name, float fx, float fy, boolean touchable)
    {
        Texture txt = loadTexture(file);
        txt.setFilter(tfMM, tfMM);
        return addElement(stage, txt, name, fx, fy, touchable);
    }
}
