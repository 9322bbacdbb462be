/*
 * Through these calls, keeps at most one of three shared GameApplication renderers open at a time:
 * the sprite batch, the polygon batch and the quad renderer. Each getter ends the other two before
 * beginning its own and records it as current, so callers switch just by asking for the renderer
 * they need. endBatch closes whichever is open and returns the type that was current, which
 * activateBatch can take to reopen it later. All state is static, so every caller shares one view
 * of what is open.
 */
package app.render;

import app.core.GameApplication;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public final class ClippedBatchStatus {


    /**
     * These flags track only begin and end calls made through this class; a begin or end made
     * elsewhere on the same renderer is not seen, except where a method below also asks the
     * renderer itself.
     */
    public static batchStatus polygonOldBatchState;
    public static batchStatus polygonBatchState;
    public static batchStatus spriteBatchState;

    /**
     * An end method resets this to undefined only when it names the renderer being closed.
     */
    public static BatchType currentBatchType = BatchType.undefined;

    static {
        polygonOldBatchState = batchStatus.end;
        polygonBatchState = batchStatus.end;
        spriteBatchState = batchStatus.end;
    }

    public static SpriteBatch getSpriteBatch() {
        // When already drawing, the open batch is returned without a second begin, which a
        // SpriteBatch would reject.
        if (spriteBatchState != batchStatus.drawing) {
            endPolygonSpriteBatch();
            endPolygonSpriteBatchOld();
            GameApplication.instance.spriteBatch.begin();
            spriteBatchState = batchStatus.drawing;
            setCurrentBatchType(BatchType.spriteBatch);
        }
        return GameApplication.instance.spriteBatch;
    }

    /**
     * Takes the value endBatch returned, e.g. polygonSpriteBatch reopens the polygon batch;
     * undefined falls to the default case and opens nothing.
     */
    public static void activateBatch(BatchType _batch) {
        switch (_batch) {
            case polygonSpriteBatch:
                getPolygonSpriteBatch();
                break;
            case polygonSpriteBatchOld:
                getPolygonSpriteBatchOld();
                break;
            case spriteBatch:
                getSpriteBatch();
                break;
            default:
                break;
        }
    }

    public static PolygonSpriteBatch getPolygonSpriteBatch() {
        if (polygonBatchState != batchStatus.drawing) {
            endPolygonSpriteBatchOld();
            endSpriteBatch();
            GameApplication.instance.polygonBatch.begin();
            polygonBatchState = batchStatus.drawing;
            setCurrentBatchType(BatchType.polygonSpriteBatch);
        }
        return GameApplication.instance.polygonBatch;
    }

    private static void setCurrentBatchType(BatchType _type) {
        if (_type != ClippedBatchStatus.currentBatchType)
            ClippedBatchStatus.currentBatchType = _type;
    }

    public static ClippedBatch getPolygonSpriteBatchOld() {
        if (polygonOldBatchState == batchStatus.drawing) {
            // The flag can say drawing while the quad renderer's own drawing field is false, so in
            // that case begin is called again and the flag is left as it is.
            if (!GameApplication.instance.quadRenderer.drawing) {
                GameApplication.instance.quadRenderer.begin();
                setCurrentBatchType(BatchType.polygonSpriteBatchOld);
            }
        } else {
            endPolygonSpriteBatch();
            endSpriteBatch();
            GameApplication.instance.quadRenderer.begin();
            polygonOldBatchState = batchStatus.drawing;
            setCurrentBatchType(BatchType.polygonSpriteBatchOld);
        }
        return GameApplication.instance.quadRenderer;
    }

    /**
     * The type is read first because each end method below resets it to undefined; with the
     * polygon batch open, this ends it and returns polygonSpriteBatch.
     */
    public static BatchType endBatch() {
        BatchType type = ClippedBatchStatus.currentBatchType;
        endPolygonSpriteBatch();
        endPolygonSpriteBatchOld();
        endSpriteBatch();
        setCurrentBatchType(BatchType.undefined);
        return type;
    }

    private static void endSpriteBatch() {
        if (spriteBatchState == batchStatus.drawing) {
            GameApplication.instance.spriteBatch.end();
            spriteBatchState = batchStatus.end;
            if (ClippedBatchStatus.currentBatchType == BatchType.spriteBatch) {
                ClippedBatchStatus.setCurrentBatchType(BatchType.undefined);
            }
        }
    }

    private static void endPolygonSpriteBatch() {
        if (polygonBatchState == batchStatus.drawing) {
            // Ends the polygon batch only if it still reports drawing, so one already ended
            // elsewhere is not ended twice; the flag is cleared either way.
            if (GameApplication.instance.polygonBatch.isDrawing())
                GameApplication.instance.polygonBatch.end();
            polygonBatchState = batchStatus.end;
            if (ClippedBatchStatus.currentBatchType == BatchType.polygonSpriteBatch) {
                ClippedBatchStatus.setCurrentBatchType(BatchType.undefined);
            }
        }
    }

    private static void endPolygonSpriteBatchOld() {
        if (polygonOldBatchState == batchStatus.drawing) {
            GameApplication.instance.quadRenderer.end();
            polygonOldBatchState = batchStatus.end;
            if (ClippedBatchStatus.currentBatchType == BatchType.polygonSpriteBatchOld) {
                ClippedBatchStatus.setCurrentBatchType(BatchType.undefined);
            }
        }
    }

    public enum BatchType {
        spriteBatch,
        polygonSpriteBatch,
        polygonSpriteBatchOld,
        undefined,
    }

    public enum batchStatus {
        drawing,
        end
    }
}
