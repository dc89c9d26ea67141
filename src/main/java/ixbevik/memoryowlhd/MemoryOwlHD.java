/*
 * Hosts the game as an Android activity. It forces a landscape full screen, derives a virtual area
 * of at least 1280 by 800 and its offsets from the display size, then creates MemoryOwlApp and
 * stacks an ad banner over its libGDX view. It also answers the game's platform requests: opening
 * links, two-button dialogs whose answer the game polls, toasts, blocking text downloads, PNG
 * caching of rescaled assets, and banner visibility. Requests that touch views are sent to the UI
 * thread through runOnUiThread or the handler built with the activity, because the game calls them
 * from its render thread.
 */
package ixbevik.memoryowlhd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.surfaceview.FixedResolutionStrategy;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class MemoryOwlHD extends AndroidApplication implements IActivityRequestHandler{
	    
	AdView adView;

	int realwi;
	/**
	 * Written by dialog clicks on the UI thread and read by the game thread, hence volatile. -1
	 * means no answer yet.
	 */
	private volatile int answer=-1;
	final Handler adsHandler = new Handler();
	/**
	 * These runnables are posted through adsHandler so that the banner view is changed only on the
	 * UI thread.
	 */
	final Runnable unshowAdsRunnable=new Runnable(){
		public void run() {
			unshowAds();
		};
	};
	final Runnable showAdsRunnable=new Runnable(){
		public void run() {
			showAds();
		};
	};
	
	boolean adsVisible=true;
	
	@Override
	public void openUrl(String url) {
		// Starts whatever activity handles viewing the parsed address.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
				.parse(url));
		startActivity(browserIntent);
	}


	@Override
	public void askQuestion(final String question,final String answer1,final String answer2) {
		final MemoryOwlHD activity=this;
		runOnUiThread(new Runnable() {
			public void run(){
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(question)
				       .setCancelable(false)
				       .setPositiveButton(answer1, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				               answer=1;
				           }
				       })
				       .setNegativeButton(answer2, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				               answer=2;
				           }
				       });
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}
	
	@Override
	public int getAnswer() {
		// Reading the answer consumes it. Later calls return -1 until another button press. Only a
		// read answer is reset, so a press landing while the game polls is not lost.
		int result=answer;
		if(result!=-1) answer=-1;
		return result;
	}
	
	@Override
	public String getUrlString(String address) {
		String s="";
		try {
			URL url = new URL(address);
			URLConnection ucon = url.openConnection();
			ucon.setConnectTimeout(2000);
			ucon.setReadTimeout(2000);
			InputStream is = ucon.getInputStream();
			try (BufferedInputStream bis = new BufferedInputStream(is)) {
				ByteArrayBuffer baf = new ByteArrayBuffer(50);
				int current = 0;
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}
				s= new String(baf.toByteArray());
			}
		} catch (IOException e) {
			return s;
		}
		return s;
	}
	
    /**
     * requestWindowFeature runs before setContentView at the end, as Android requires.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        // Create the layout
        RelativeLayout layout = new RelativeLayout(this);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useWakelock=true;
        cfg.useGL20 = true;
        
        int wi=0,he=0,wx=0,wy=0,px=0,py=0;

		// screen size, forced to landscape orientation
		Display display = getWindowManager().getDefaultDisplay(); 
	    // The values are swapped below if needed so that wi is always the longer side, whatever
	    // the current orientation.
	    wi = display.getWidth();  // deprecated
	    he = display.getHeight();  // deprecated	
	    
	    if(he>wi){
	    	int tmp=wi;
	    	wi=he;
	    	he=tmp;
	    }
	    
	    realwi=wi;
	    int realhe=he;
	    
		// Screens 1280 wide and 750 to 800 high use the 1280x800 design directly; without this
		// case, 1280x752 would have a ratio above 1.6 and get a wider area.
		if(wi==1280 && he>=750 && he<=800) {
	    	wx=1280;wy=800;// usable size
	    	px=0;py=0;// no borders
	    }else{
		    	// Otherwise one axis grows to match the screen ratio. At 800x480, the ratio 1.667
		    	// gives wx 1333 and px -26. At 1024x768, the ratio 1.333 gives wy 960 and py -80.
		    	float maxratio=(float)16/10;
		    	float realratio=(float)wi/he;
		    	
		    	if(realratio>=maxratio){
		    		Log.v("test","a");
		    		wx=(int) (1280*realratio/maxratio);
		    		wy=800;
		    		px=(1280-wx)/2;py=0;
		    	}else{
		    		Log.v("test","b");
		    		wx=1280;
		    		wy=(int) (800*maxratio/realratio);
		    		px=0;
		    		py=(800-wy)/2;
		    	}
	    }
		Log.v("test",String.format("%d-%d : %d-%d : (%d %d)",wx,wy,px,py,wi,he));
	    
        // Renders at the real pixel size after the landscape swap.
        cfg.resolutionStrategy = new FixedResolutionStrategy(wi,he);
        
        

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Create the game instance
        MemoryOwlApp mowl=new MemoryOwlApp(this,wi,he,wx,wy,px,py,
        		metrics.xdpi,metrics.ydpi);

        // Falls back to internal cache when external storage gives no folder. A gfx subfolder is
        // made under it, and mkdir does nothing if it already exists.
        File cacheFolder=getExternalCacheDir();
         if(cacheFolder==null) cacheFolder=getCacheDir();
         mowl.cacheDir=cacheFolder.getAbsolutePath()+"/";
         
         new File(cacheFolder+"/gfx").mkdir();
        
        // Create the libgdx View
        View gameView = initializeForView(mowl,cfg);
        
        
        // Create the adView
        adView = new AdView(this, AdSize.BANNER, "ADMOB_PUBLISHER_ID");
                
        // Initiate a generic request to load it with an ad
        AdRequest adrequest = new AdRequest();
        adView.loadAd(adrequest);
        
        // Add the libgdx view
        layout.addView(gameView);
        
        // Add the AdMob view
        RelativeLayout.LayoutParams adParams =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        // Screens narrower than 1024 px get the banner at the bottom, wider ones at the top, and
        // it is always on the right edge.
        if(wi<1024) adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        else adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        
        
        layout.addView(adView, adParams);
        
        
        this.setContentView(layout);
        
    }
   
    /***TOOLS***/    
	public void rescaleAndCacheTexture(String filename, String newfilename,
			float scale) {

		// Decodes the asset and divides both sides by scale, so 1024x512 at scale 2 becomes
		// 512x256, written as a PNG to newfilename. IO errors are only printed, and nothing is
		// returned to the caller.
		AssetManager am = getAssets();

		try (InputStream inputStream = am.open(filename)) {

			Bitmap bmp =  BitmapFactory.decodeStream(inputStream);
			int resizeWidth=(int) (bmp.getWidth()/scale);
			int resizeHeight=(int) (bmp.getHeight()/scale);
			Bitmap bmp2 = Bitmap.createScaledBitmap(bmp, resizeWidth, resizeHeight, true);
			try (OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(newfilename))) {
				bmp2.compress(Bitmap.CompressFormat.PNG, 9, outputStream);
			}
			bmp2.recycle();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as the scale version, but resizes to an exact width and height, which can change the
	 * aspect ratio.
	 */
	public void rescaleAndCacheTexture(String filename, String newfilename,
			int width,int height) {
		Gdx.app.log("test", "rescaleAndCacheTexture()"+width+"-"+height);
		AssetManager am = getAssets();

		try (InputStream inputStream = am.open(filename)) {

			Bitmap bmp =  BitmapFactory.decodeStream(inputStream);
			Bitmap bmp2 = Bitmap.createScaledBitmap(bmp, width, height, true);
			try (OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(newfilename))) {
				bmp2.compress(Bitmap.CompressFormat.PNG, 9, outputStream);
			}
			bmp2.recycle();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	
	/**
	 * Touches the view, so it must run on the UI thread; it is reached only through
	 * showAdsRunnable.
	 */
	private void showAds(){
		adView.setVisibility(View.VISIBLE);
		adView.setEnabled(true);
	}

	private void unshowAds(){
		adView.setVisibility(View.INVISIBLE);
		adView.setEnabled(false);
	}

	@Override
	public void adsViewSet(boolean showOnPhone, boolean showAlways) {
		// Here phone means narrower than 800 px. Unlike the dpi rule in MemoryOwlApp, an 800x480
		// phone falls into the else branch and follows showAlways.
		boolean phone=true;
		if(realwi>=800) phone=false;
		
		if(phone){
			if(showOnPhone) {
				adsHandler.post(showAdsRunnable);
				adsVisible=true;
			}else  {
				adsHandler.post(unshowAdsRunnable);
				adsVisible=false;
			}
		}else{
			if(showAlways) {
				adsHandler.post(showAdsRunnable);
				adsVisible=true;
			}else  {
				adsHandler.post(unshowAdsRunnable);
				adsVisible=false;
			}
		}
		
		
	}

	@Override
	public void putTail(final String tail) {
		final MemoryOwlHD activity=this;
		runOnUiThread(new Runnable() {
			public void run(){
				Toast.makeText(activity.getApplicationContext(), tail, Toast.LENGTH_LONG).show();
			}
		});
	}


}
