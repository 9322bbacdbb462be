/*
 * Runs a multiplayer stage where touching the terrain cuts a hole in it on every peer. A touch the
 * base stage does not consume becomes a CutAt sent over TCP to the server. The server cuts its
 * first destructible layer and sends the same CutAt to all connected clients, which then make the
 * same cut. Both endpoints must register RMPNetwork and CutAt with Kryo through onKryoRegister
 * before these messages can travel. Each terrain change is queued with postRunnable instead of
 * running inside the network callback.
 */
package gamelogic.rondomultiplayer;

import app.core.GameApplication;
import axl.editor.terrain.TerrainLayer;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import app.multiplayer.MultiplayerStage;
import app.multiplayer.PlayerCharacter;
import app.render.ClippedBatch;
import app.utils.PolygonUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.EndPoint;
import com.badlogic.gdx.math.Vector2;

import gamelogic.rondomultiplayer.RMPNetwork.CutAt;

public class RMPStageGameplay extends MultiplayerStage {
    

    public RMPStageGameplay(Savefile pSavefile, DefinitionScenarioStageOptions mStageOptions) {
        super(pSavefile, mStageOptions);
    }

    public RMPStageGameplay(Savefile pSavefile, Viewport v, GameApplication pGameApplication, ClippedBatch pSpriteBatch, ShapeRenderer mShapeRenderer,DefinitionScenarioStageOptions mStageOptions) {
        super(pSavefile,v, pGameApplication, pSpriteBatch, mShapeRenderer,mStageOptions);
    }

    @Override
    public void act(float mDifferenceTime) {
        super.act(mDifferenceTime);

    }

    @Override
    public void applyFromSaveFile(Savefile mSavefile) {
        super.applyFromSaveFile(mSavefile);

    }

    @Override
    public void draw(SpriteBatch b, PolygonSpriteBatch polyBatch) {
        super.draw(b,polyBatch);

        if (mClientUser != null) {
            if (mClientUser.client != null) {
                mClientUser.client.isConnected();
            }

        }
    }

    Array<PlayerCharacter> usersSeenAsClient = new Array<>();

    @Override
    public void onServerStart() {
        super.onServerStart();
    }

    @Override
    public void dispose() {
        super.dispose();

    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        
        
        // The base stage handles the touch first. A cut is requested only when it reports the
        // touch unused, and its result is returned unchanged.
        boolean sup = super.touchDown(screenX, screenY, pointer, button);
        
        if (sup == false) {
        
            if (mClientUser != null) {
                // Cuts are requested only while connected. Local terrain is not touched here; it
                // changes only when the server sends the cut back.
                if (mClientUser.client != null && mClientUser.client.isConnected()) {
                    // ask the server to cut the terrain at the touched stage position
                    CutAt cutAt = new CutAt();
                    
                    // Screen pixels are converted to stage coordinates and truncated to int, so a
                    // touch at stage x 120.7 is sent as 120.
                    Vector2 a = screenToStageCoordinates(new Vector2(screenX, screenY));
                    cutAt.x = (int) (a.x);
                    cutAt.y = (int) (a.y);

                
                    mClientUser.client.sendTCP(cutAt);

                }
            }
        }
        return sup;
    }

    @Override
    public void onKryoRegister(EndPoint point) {
        super.onKryoRegister(point);

        // Kryo assigns ids in registration order, so client and server must register these classes
        // in the same order.
        point.getKryo().register(RMPNetwork.class);
        point.getKryo().register(CutAt.class);
    }

    @Override
    public boolean onClientReceived(Connection mClientReceivedConnection, Object mClientReceivedObject) {
        super.onClientReceived(mClientReceivedConnection, mClientReceivedObject);

        // Clients apply every CutAt they receive; this is how the server's broadcast reaches each
        // peer's terrain.
        if (mClientReceivedObject instanceof CutAt) {

            final CutAt at = (CutAt) mClientReceivedObject;

            final float mClippingRadius = 32;
            PolygonUtils.circleVertices(32, new Vector2(0, 0), mClippingRadius);
            
            System.out.println("(CLIENT) recevied CutAt , stage position " + at.x + "," + at.y);

            // apply the cut on the render thread
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    // Always cuts the first destructible layer at the received integer stage
                    // coordinates.
                    TerrainLayer mFirstDestructibleLayer = mDestructibleLayers.get(0);

                    RMPStageGameplay.this.getWorld();
                    mFirstDestructibleLayer.computeClipVertices(
                            32,
                            48f,
                            at.x,
                            at.y,
                            RMPStageGameplay.this, false);

                }
            });

        }

        // Reports false whatever was received.
        return false;
    }

    @Override
    public void onServerReceived(Connection mServerReceivedConnection, Object mServerOnReceivedObject, PlayerCharacter mServerOnReceivedUser) {

        super.onServerReceived(mServerReceivedConnection, mServerOnReceivedObject, mServerOnReceivedUser);
				
        if (mServerOnReceivedObject instanceof CutAt) {

            final CutAt at = (CutAt) mServerOnReceivedObject;
            final float mClippingRadius = 32;

            // Without destructible layers, the cut is neither applied nor forwarded to clients.
            if (mDestructibleLayers != null && mDestructibleLayers.size > 0) {

                PolygonUtils.circleVertices(32, new Vector2(0, 0), mClippingRadius);

                System.out.println("(SERVER) recevied CutAt , stage position " + at.x + "," + at.y);

                // apply the cut on the render thread
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The server applies to its own first layer the same cut that clients
                        // apply when they receive it.
                        TerrainLayer mFirstDestructibleLayer = mDestructibleLayers.get(0);

                        RMPStageGameplay.this.getWorld();
                        mFirstDestructibleLayer.computeClipVertices(
                                32,
                                48f,
                                at.x,
                                at.y,
                                RMPStageGameplay.this, false);

                    }
                });

                // forward the cut to every connected client
                localServer.server.sendToAllTCP(at);

            }
        }
		
    }
}
