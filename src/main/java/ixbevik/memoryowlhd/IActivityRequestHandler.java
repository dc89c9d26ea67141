/*
 * Platform services the game calls: a two-button question polled through getAnswer, opening or
 * fetching URLs, a short message, banner visibility and caching rescaled textures.
 */
package ixbevik.memoryowlhd;

public interface IActivityRequestHandler {

	public void askQuestion(String question,String answer1,String answer2);
	public int getAnswer();
	public void openUrl(String url);
	public void putTail(String tail);
	public String getUrlString(String url);
	public void adsViewSet(boolean showOnPhone,boolean showAlways);
	public void rescaleAndCacheTexture(String filename,String newfilename,float scale);
	public void rescaleAndCacheTexture(String filename,String newfilename,int width,int height);
	
}
