/*
 * Adapter role that requests a rating and takes a threshold given as a scene and an offset.
 */
package app.ads.api;

public interface RatingAdapter extends AdapterListener
{ 
	public void requestRating();
	public void setRatingThreshold(int scene, int offset);
}
