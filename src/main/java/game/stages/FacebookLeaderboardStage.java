/*
 * Shows a leaderboard dialog on a scene2d Stage of its own, drawn over the brush stage.
 * applyFromSaveFile builds the skin, the dialog and its buttons, starts a login and asks the
 * network for the feed. The feed callback copies the entries into scores on the render thread and
 * raises scoresLoaded, and the next act rebuilds the score table from them. act, draw, resize,
 * dispose and input setup all use the inner stage that applyFromSaveFile creates, so that call has
 * to come first. Button listeners call back into requestScores and the network adapter.
 */
package game.stages;

import app.ads.AdCallback;
import app.ads.AdLifecycleListener;
import app.ads.api.AdUnitInfo;
import app.ads.api.FacebookAdapter;
import app.core.ClippedApplication;
import app.core.FrameState;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.ClippedFileType;
import axl.texture.UrlTextureLoader;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import axl.enums.ClippedWebServicesConstants;
import axl.enums.STAGESTATE;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

import java.util.Arrays;
import java.util.List;

public class FacebookLeaderboardStage extends BrushStage implements ScenarioStage {

    /**
     * Inner stage that holds only the dialog; it shares this stage's viewport and gets its own
     * act, draw, input and resize calls.
     */
    Stage stage;
    /**
     * Filled on the render thread by the feed callback and read by act when it rebuilds the table.
     */
    Array<AdUnitInfo> scores;
    /**
     * Dialog cell that starts with an empty label and gets a new scroll pane each time the scores
     * are rebuilt.
     */
    Cell scoreCell;
    Label statusLabel;
    private Table scoreTable;
    private Dialog dialog;
    private Skin skin;
    private TextButton inviteButton;
    private TextButton refreshButton;
    private TextButton connectButton;
    private TextButton logoutButton;
    /**
     * Set by the posted feed runnable and cleared by act, so each loaded feed triggers exactly one
     * rebuild.
     */
    boolean scoresLoaded = false;

    /**
     * Logged in shows Logout and Refresh and hides Connect; logged out does the reverse. The
     * invite button is never toggled.
     */
    private void updateButtonVisibility() {
        boolean login = ClippedApplication.instance.getScreen().getNetwork().isLoggedIn();
        logoutButton.setVisible(login);
        refreshButton.setVisible(login);
        connectButton.setVisible(login == false);
    }

    /**
     * Request the scores from Facebook.
     */
    private void requestScores() {
        // Without a login no fetch is made and only the status text changes.
        if (ClippedApplication.instance.getScreen().getNetwork().isLoggedIn()) {
            ClippedApplication.instance.getScreen().getNetwork().fetchFeed(new FacebookAdapter.FacebookFeedCallback() {

                @Override
                public void onCancelled() {
                    System.out.println("askForScores.onCancel");
                }

                @Override
                public void onFailed() {
                    System.out.println("askForScores.onError");
                    statusLabel.setText("Cannot connect to Facebook ;(");
                }

                @Override
                public void onFeedLoaded(final Array<AdUnitInfo> names) {
                    System.out.println("askForScores.onComplete");
                    // The entries are copied inside a posted runnable so that scores and the flag
                    // change on the render thread, the same thread that act reads them on.
                    Gdx.app.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            scores.clear();
                            scores.addAll(names);
                            scoresLoaded = true;
                            statusLabel.setText("");
                        }
                    });
                }
            });
        } else {
            statusLabel.setText("You must login to Facebook.");
        }
    }

    /**
     * Centres the dialog in the inner stage. Only x is rounded: with a stage of 800 by 600 and a
     * dialog of 501 by 401, dx = round(149.5) = 150 and dy = 300 - 200.5 = 99.5.
     */
    final void layoutDialog() {
        float dx, dy;
        dx = Math.round((stage.getWidth() - dialog.getWidth()) / 2);
        dy = (stage.getHeight() / 2) - (dialog.getHeight() / 2);
        dialog.setPosition(dx, dy);
    }

    @Override
    public void act(float delta) {
        // The brush stage acts first, then the inner stage with the same delta.
        super.act(delta);
        stage.act(delta);

        try {
            if (scoresLoaded) {
                updateButtonVisibility();
                // The flag is cleared before the rebuild, so an exception part way through does
                // not retry it on every frame.
                scoresLoaded = false;
                // Drops the previous scroll pane before a fresh table is built from the whole
                // scores array.
                scoreCell.clearActor();
                scoreTable = new Table(skin);
                scoreTable.defaults().pad(15).center();
                int cnt = 1;
                for (AdUnitInfo u : scores) {
                    // Each row starts with a 2 by 2 placeholder texture. The pixmap can be freed
                    // at once because the texture has already been made from it.
                    final Pixmap pm = new Pixmap(2, 2, Pixmap.Format.RGB565);
                    final Texture pictureTexture = new Texture(pm);
                    pm.dispose();
                    Image image = new Image(pictureTexture);
                    final Cell cell;
                    cell = scoreTable.add(image);
                    // Loads the picture for u.appId into pictureTexture. When it is ready, the
                    // callback swaps the placeholder for an image of the reported size, then
                    // repacks and recentres the dialog, because the row has changed size.
                    new UrlTextureLoader(u.appId, pictureTexture, new UrlTextureLoader.TextureLoadListener() {

                        @Override
                        public void onTextureReady(Texture texture, int width, int height) {
                            cell.clearActor();
                            Image image = new Image(new TextureRegion(texture, width, height));
                            image.setWidth(width);
                            image.setHeight(height);
                            cell.setActor(image);
                            dialog.pack();
                            layoutDialog();
                        }
                    });

                    // Numbering starts at 1. An entry with network "Ann" and rank 7 in first place
                    // gives the cells " 1. Ann" and " 7 ".
                    final Label text = new Label(" " + cnt + ". " + u.network, skin, "row_big");
                    scoreTable.add(text).minWidth(400).height(50);
                    scoreTable.add(" " + u.rank + " ", "row_big").padRight(30).height(50);
                    scoreTable.row();
                    cnt++;

                }

                // The table is wrapped in a scroll pane held at 500 high, so a long list scrolls
                // instead of growing the dialog.
                ScrollPane scroll = new ScrollPane(scoreTable, skin);
                scroll.setScrollBarPositions(true, true);
                scoreCell.setActor(scroll).height(500).expandX();
                dialog.pack();
                layoutDialog();
            }
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    /**
     * Builds the whole UI here, not in the constructor. The skin, dialog, buttons and inner stage
     * all come into being on this call, and it ends by requesting the first scores.
     */
    @Override
    public void applyFromSaveFile(Savefile savefile) {
        try {

            final AdLifecycleListener adLifecycleListener = new AdLifecycleListener() {

                @Override
                public void onShown() {

                }

                @Override
                public void onFailed() {

                }

                @Override
                public void onClosed() {

                }
            };

            FacebookAdapter facebook = ClippedApplication.instance.getScreen().getNetwork();
            // Login is only started here; the button state and the score request further down ask
            // the adapter whether a login is in place.
            facebook.login();
            List<String> readPermissions = Arrays.asList("publish_actions");

            // scores and the inner stage are created before any callback or act can touch them.
            scores = new Array<>();
            stage = new Stage(getViewport());

            // The atlas and the skin JSON are both read from the project's skin data folder.
            TextureAtlas atlas = new TextureAtlas(ProjectManager.getDataFile(ClippedFileType.skin).child("rondo.atlas"));
            skin = new Skin(ProjectManager.getDataFile(ClippedFileType.skin).child("rondo.json"), atlas);

            statusLabel = new Label("Loading...", skin);

            dialog = new Dialog("", skin);
            dialog.row();
            ImageButton closeButton = new ImageButton(skin, "close");
            closeButton.addListener(new ChangeListener() {

                @Override
                public void changed(final ChangeEvent event, final Actor actor) {
                    // Closing removes this stage from the stage manager, then walks the stages the
                    // manager still holds and sets their act state.
                    ClippedApplication.instance.stageManager.removeStage(FacebookLeaderboardStage.this);
                    for (final ScenarioStage scenarioStage : GameApplication.instance.stageManager.stages) {
                        if (STAGESTATE.DISABLE_ACT == STAGESTATE.ENABLE_ACT) {
                            scenarioStage.setEnabledAct(false);
                        }
                        if (STAGESTATE.ENABLE_ACT == STAGESTATE.ENABLE_ACT) {
                            scenarioStage.setEnabledAct(true);
                        }
                    }
                }
            });
            // The close button's height matches the dialog's top padding, so it fits the title
            // bar.
            dialog.getTitleTable().add(closeButton).height(dialog.getPadTop());

            inviteButton = new TextButton("INVITE FRIENDS!", skin);
            inviteButton.addListener(new ChangeListener() {

                @Override
                public void changed(final ChangeEvent event, final Actor a) {
                    // The invite link and the picture URL both come from the scheduler's service
                    // table, and the result is only printed.
                    final String link = ClippedApplication.instance.getScreen().getScheduler().getServiceUrl(ClippedWebServicesConstants.facebook_inviteAppLink);
                    final String imageSrc = ClippedApplication.instance.getScreen().getScheduler().getServiceUrl(ClippedWebServicesConstants.facebook_invitePictureUrl);

                    final AdCallback adCallback = new AdCallback() {

                        @Override
                        public void onFailure(Object errorMessage) {
                            System.out.println("didFail.invite:" + errorMessage);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            System.out.println("didComplete.invite:" + result);
                        }
                    };
                    ClippedApplication.instance.getScreen().getNetwork().sendMessage(link, imageSrc, adCallback);
                    return;
                }
            });
            refreshButton = new TextButton("Refresh", skin);
            refreshButton.addListener(new ChangeListener() {

                @Override
                public void changed(final ChangeEvent event, final Actor actor) {
                    requestScores();
                }
            });
            connectButton = new TextButton("CONNECT", skin);
            connectButton.addListener(new ChangeListener() {

                @Override
                public void changed(final ChangeEvent event, final Actor actor) {
                    // Connect calls the adapter's share; the scores are requested only when its
                    // listener reports onShown.
                    ClippedApplication.instance.getScreen().getNetwork().share(new AdLifecycleListener() {

                        @Override
                        public void onShown() {
                            requestScores();
                        }

                        @Override
                        public void onClosed() {

                        }

                        @Override
                        public void onFailed() {

                        }
                    });

                }
            });
            logoutButton = new TextButton("Logout", skin);
            logoutButton.addListener(new ChangeListener() {

                @Override
                public void changed(final ChangeEvent event, final Actor actor) {
                    ClippedApplication.instance.getScreen().getNetwork().logout();
                }
            });
            Table inviteTable = new Table(skin);
            inviteTable.add(inviteButton).minWidth(300).minHeight(60);

            ImageButton imageButton = new ImageButton(skin, "ron");
            ImageButton imageButton2 = new ImageButton(skin, "gwiazdki_leaderboard");
            ImageButton imageButton8 = new ImageButton(skin, "gwiazdki_leaderboard");

            // Title block: the "ron" image spans three columns on its own row, and below it the
            // LEADERBOARD label sits between two "gwiazdki_leaderboard" images.
            Table leaderBoardTitle = new Table(skin);
            leaderBoardTitle.defaults().pad(15);
            leaderBoardTitle.row();
            leaderBoardTitle.add(imageButton).colspan(3).pad(2);
            leaderBoardTitle.row();
            leaderBoardTitle.add(imageButton2);

            leaderBoardTitle.add(new Label("LEADERBOARD", skin));
            leaderBoardTitle.add(imageButton8);

            dialog.add(leaderBoardTitle);
            dialog.row();

            dialog.add(statusLabel);
            dialog.row();
            // Placeholder cell kept in scoreCell; act later replaces its actor with the score
            // scroll pane.
            scoreCell = dialog.add("").center();
            // Buttons are stacked one per row: Connect, Invite, Refresh, Logout.
            Table buttonsTable = new Table(skin);

            buttonsTable.add(connectButton).pad(20).minHeight(70).minWidth(200);
            buttonsTable.row();

            buttonsTable.add(inviteButton).colspan(3).pad(20).minHeight(70).minWidth(200);
            buttonsTable.row().pad(2);

            buttonsTable.add(refreshButton).pad(5).minHeight(50).minWidth(50);
            buttonsTable.row().pad(2);

            buttonsTable.add(logoutButton).pad(5).minHeight(50).minWidth(50);
            buttonsTable.row().pad(2);

            Table buttons = new Table(skin);

            buttons.add(buttonsTable);

            dialog.row();
            dialog.add(buttons);
            dialog.row();

            ImageButton imageBottom = new ImageButton(skin, "gwiazdki_leaderboard");
            ImageButton imageBottomb = new ImageButton(skin, "gwiazdki_leaderboard");
            Table leaderBoardBottom = new Table(skin);
            leaderBoardBottom.defaults().pad(15);
            leaderBoardBottom.row();
            leaderBoardBottom.add(imageBottom);
            dialog.add(leaderBoardBottom);

            // After the dialog is shown, the flag is reset, the buttons are set from the current
            // login state, and the first fetch is made.
            dialog.show(stage);
            scoresLoaded = false;
            updateButtonVisibility();
            requestScores();
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // The inner stage is disposed and nulled here. The skin is disposed only if it was
        // created.
        stage.dispose();
        stage = null;
        if (skin != null) {
            skin.dispose();
        }
    }

    @Override
    public void draw(SpriteBatch batch, PolygonSpriteBatch polygonBatch) {
        // The inner stage is drawn after the brush stage, so the dialog appears on top.
        super.draw(batch, polygonBatch);
        stage.draw();
    }

    @Override
    public void onConfigureInputMultiplexer(FrameState context) {
        super.onConfigureInputMultiplexer(context);
        // Adding the inner stage as a processor is what lets the dialog's buttons receive input.
        context.addProcessor(stage);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Keeps the shared viewport in step with the window size.
        stage.getViewport().update(width, height);
    }

    /**
     * Only hands off to BrushStage; no UI exists until applyFromSaveFile runs.
     */
    public FacebookLeaderboardStage(Savefile savefile, DefinitionScenarioStageOptions options) {
        super(savefile, options);
    }
}
