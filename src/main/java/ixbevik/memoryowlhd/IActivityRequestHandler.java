package ixbevik.memoryowlhd;

/**
 * Services the game asks of the host platform. The two rescale overloads differ only in taking a
 * scale factor versus an explicit pixel size.
 */
public interface IActivityRequestHandler {

	public void askQuestion(String title, String msg,String action);
	public int getAnswer();
	public void openUrl(String url);
	public void putTail(String url);
	public String getUrlString(String url);
	public void adsViewSet(boolean visible,boolean top);
	public void rescaleAndCacheTexture(String file,String name,float scale);
	public void rescaleAndCacheTexture(String file,String name,int width,int height);
	
}
