package app.editor;

/**
 * Repeat mode for a tween.
 */
public enum TweenRepeat 
{
        off, //runs once
        repeat,//repeats in a single direction
        repeatYoyo //repeats, switching between start and finish direction
        
}
