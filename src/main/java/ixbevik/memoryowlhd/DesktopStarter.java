package ixbevik.memoryowlhd;

import com.badlogic.gdx.backends.jogl.JoglApplication;

public class DesktopStarter 
{
	public static void main( String[] args ) 
	{
			
		// Opens a 1024x600 window titled Memory Owl and requests GL 2.0.
		new JoglApplication( new MemoryOwlApp(null,1024,600,1365,800,42,0,128,80),"Memory Owl",1024,600,true);
		
	}
}
