package ixbevik.memoryowlhd;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.jogl.JoglApplication;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class DesktopStarter implements IActivityRequestHandler
{
	/**
	 * -1 means no answer yet. Set by the dialog's buttons on the AWT thread and taken by the render
	 * thread in one atomic step, so an answer given while the game polls is never lost.
	 */
	private final AtomicInteger answer=new AtomicInteger(-1);
	
	public static void main( String[] args ) 
	{
			
		// The system temp folder stands for the activity's cache folder.
		File cacheFolder=new File(System.getProperty("java.io.tmpdir"));
		MemoryOwlApp mowl=new MemoryOwlApp(new DesktopStarter(),1024,600,1365,800,42,0,128,80);
		mowl.cacheDir=cacheFolder.getAbsolutePath()+"/";
		new File(cacheFolder+"/gfx").mkdir();
		// Opens a 1024x600 window titled Memory Owl and requests GL 2.0.
		new JoglApplication( mowl,"Memory Owl",1024,600,true);
		
	}

	@Override
	public void askQuestion(final String question,final String answer1,final String answer2)
	{
		// Shown on the AWT thread, so the render thread can wait for getAnswer.
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				// The dialog takes the keyboard; the game's window gets it back afterwards.
				Component owner=KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
				int result;
				// Like the activity's dialog it cannot be cancelled: closing it shows it again.
				do
				{
					result=JOptionPane.showOptionDialog(null,question,"Memory Owl",JOptionPane.DEFAULT_OPTION,
							JOptionPane.QUESTION_MESSAGE,null,new String[]{answer1,answer2},answer1);
				}
				while (result<0);
				answer.set(result+1);
				if (owner!=null) owner.requestFocus();
			}
		});
	}

	@Override
	public int getAnswer()
	{
		// Reading the answer consumes it.
		return answer.getAndSet(-1);
	}

	@Override
	public void openUrl(String url)
	{
		Gdx.app.log("openUrl",url);
		try
		{
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				Desktop.getDesktop().browse(new URI(url));
		}
		catch (Exception e)
		{
			Gdx.app.log("openUrl","no browser: "+e);
		}
	}

	@Override
	public void putTail(String tail)
	{
		Gdx.app.log("toast",tail);
	}

	@Override
	public String getUrlString(String address)
	{
		try
		{
			URLConnection ucon=new URL(address).openConnection();
			// Both the connect and the read step give up after 2 seconds.
			ucon.setConnectTimeout(2000);
			ucon.setReadTimeout(2000);
			try (InputStream is=ucon.getInputStream())
			{
				return new String(is.readAllBytes());
			}
		}
		catch (Exception e)
		{
			return "";
		}
	}

	@Override
	public void adsViewSet(boolean showOnPhone,boolean showAlways)
	{
		// The desktop shows no banner.
	}

	@Override
	public void rescaleAndCacheTexture(String filename,String newfilename,float scale)
	{
		rescale(filename,newfilename,scale,0,0);
	}

	@Override
	public void rescaleAndCacheTexture(String filename,String newfilename,int width,int height)
	{
		rescale(filename,newfilename,0,width,height);
	}

	/**
	 * Reads the asset from the classpath, as Gdx.files.internal does, and writes it as PNG. A
	 * positive scale divides both sides, so 1024x512 at scale 2 becomes 512x256; otherwise the
	 * size is width by height.
	 */
	private void rescale(String filename,String newfilename,float scale,int width,int height)
	{
		try (InputStream inputStream=Gdx.files.internal(filename).read())
		{
			BufferedImage bmp=ImageIO.read(inputStream);
			if (scale>0)
			{
				width=(int) (bmp.getWidth()/scale);
				height=(int) (bmp.getHeight()/scale);
			}
			BufferedImage bmp2=new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
			Graphics2D g=bmp2.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(bmp,0,0,width,height,null);
			g.dispose();
			ImageIO.write(bmp2,"png",new File(newfilename));
		}
		catch (IOException e)
		{
			// As on the activity, the error is only printed.
			e.printStackTrace();
		}
	}
}
