/*
 * A reusable wall hole. init places it and makes it live, act counts its lifetime down until it
 * flags itself removed, and draw renders the hole region only while it is live.
 */
package gamelogic.ouch;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class HoleInTheWall extends Vector2 {
	public float impulse;
	public float lifetime = 0;
	public boolean removed = true;
	float scale = 1;
	private int rot;
	
	public void act(float delta){
		if(!removed) {
			lifetime -= delta;
			if(lifetime < 0 ) {
				removed = true;
				lifetime = 0;
			}
		}
	}
	
	public void draw(Batch spriteBatch, OuchStageSimulation simulation){
		if(!removed) spriteBatch.draw(simulation.holeRegion,
				x+simulation.actorAreaParticles.getX(),
				y+simulation.actorAreaParticles.getY()-243,
				15, 15, 30, 30, scale,scale, rot);
	}

	public void init(Vector2 pos, float _impulse) {
		removed = false;
		this.set(pos);
		// Adds rather than sets: a hole re-initialized while still live gets 45 plus its remaining
		// time, while an expired one had lifetime reset to 0 and gets exactly 45.
		lifetime += 45;
		impulse = _impulse;
		scale = _impulse;
		// An impulse of 2.0 gives scale 1.2 and 0.5 gives 0.7; values between those are used as
		// they are.
		scale = MathUtils.clamp(_impulse, 0.7f, 1.2f);
		rot = MathUtils.random(0, 360);
	}
}
