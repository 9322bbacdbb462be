/*
 * A scene action that, on each act call, serializes itself to JSON with the application's Gson
 * instance, POSTs it to a fixed backend URL through libGDX's Net API and finishes at once. The
 * response listener only logs the status code, the failure or the cancellation at debug level.
 * Nothing from the reply is stored or passed back to the actor.
 */
package axl.actors.actions;

import app.core.ClippedApplication;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;

public class ActionNetworkQuery extends ClippedAction {

    protected boolean allowComplete=false;

    public ActionNetworkQuery(){

    }

    private void sendRequest(){
        allowComplete=false;
        Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.POST);
        // The timeout is in milliseconds, so 5000 allows five seconds.
        httpGet.setTimeOut(5000);

        String target_url="http://game-backend.example/libgdx_resolver/multiplayer.php";





        httpGet.setUrl(target_url);


        httpGet.setHeader("User-Agent","Mozilla/5.0 (X11; Linux x86_64; rv:12.0) Gecko/20100101 Firefox/21.0");

        httpGet.setHeader("Content-Type","application/json");


        // The body is this object as Gson serializes it, so adding a serializable field to the
        // class changes what is posted.
        httpGet.setContent(ClippedApplication.instance.gson.toJson(this));


        System.out.println("Posting with:"+ httpGet.getContent());


        Gdx.app.debug("NETWORK", "query http:"+httpGet.getUrl());


        // sendHttpRequest is asynchronous, so these callbacks run after act has already returned
        // true.
        Gdx.net.sendHttpRequest(httpGet, new Net.HttpResponseListener() {


            @Override
            public final void handleHttpResponse(Net.HttpResponse httpResponse){

                int sc=httpResponse.getStatus().getStatusCode();

                // Only 200 counts as success; any other status, other 2xx codes included, is
                // logged with an ERROR tag.
                if(sc==HttpStatus.SC_OK){

                    Gdx.app.debug("NETWORK", "response status code:"+sc);

                }else{

                    Gdx.app.debug("NETWORK", "[ERROR]response status code:"+sc);
                }

            }

            @Override
            public final void failed(Throwable t){
                Gdx.app.debug("NETWORK", "FAILED:"+t);

            }

            @Override
            public final void cancelled(){
                Gdx.app.debug("NETWORK", "Cancelled");
            }

        });


    }

    @Override
    public boolean act(float v) {


        sendRequest();

        return true;
    }

    @Override
    public void reset() {
        super.reset();


    }

    @Override
    public String getGroupName() {
        return "Network";
    }

}
