package app.core;

import app.core2.GdxHolder;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * Dibuja rectángulos en la pantalla
 */
public class ShapeDraw
{
    private static ShapeRenderer shapeRenderer;

    static
    {
        shapeRenderer = new ShapeRenderer(1000);
    }

    /**
     * The caller's batch must be begun; it is ended here so the batch and the shape renderer never
     * draw at the same time. Blending lets the color's alpha take effect.
     */
    private static void beginShape(Batch batch, ShapeType shapeType, Color color)
    {
        // Finalizar el batch actual
        batch.end();
        // Activar transparencia
        GdxHolder.gl.glEnable(GL20.GL_BLEND);
        GdxHolder.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        // Establecer la matrix de proyección y transformación del batch,
        // para el renderizador de figuras
        shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
        shapeRenderer.setTransformMatrix(batch.getTransformMatrix());
        // Establecer el color de la figura
        shapeRenderer.setColor(color);
        // Iniciar el renderizador de figuras
        shapeRenderer.begin(shapeType);

    }

    /**
     * The rectangle rotates by angle degrees around (originX, originY), which is relative to (x,
     * y), with scale fixed at 1. Each call flushes and restarts the batch.
     */
    public static void drawShape(Batch batch, Color color, float x, float y, float originX, float originY, float width, float height, float angle, boolean fill)
    {
        // Iniciar el dibujado de figura
        beginShape(batch, fill ? ShapeType.Filled : ShapeType.Line, color);
        // Dibujar el rectángulo rotado
        shapeRenderer.rect(x, y, originX, originY, width, height, 1, 1, angle);
        // Reiniciar el batch
        restartBatch(batch);
    }

    public static void drawRect(Batch batch, Color color, float x, float y, float width, float height, boolean fill)
    {
        // Iniciar el dibujado de rectángulo
        beginShape(batch, fill ? ShapeType.Filled : ShapeType.Line, color);
        // Dibujar el rectángulo
        shapeRenderer.rect(x, y, width, height);
        // Reiniciar el batch
        restartBatch(batch);
    }

    /**
     * Leaves the batch begun again, as the caller handed it in.
     */
    private static void restartBatch(Batch batch)
    {
        shapeRenderer.end();
        batch.begin();
    }
    public static ShapeRenderer getRenderer()
    {
        return shapeRenderer;
    }
}
