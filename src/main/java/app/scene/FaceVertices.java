/*
 * A mutable holder of three Vertex references, set together by the constructor and replaceable one
 * by one through public fields.
 */
package app.scene;

/* Объект хранит в себе 3 вершины */
public final class FaceVertices {

    public Vertex vertexA;
    public Vertex vertexB;
    public Vertex vertexC;

    public FaceVertices(Vertex a, Vertex b, Vertex c){
        this.vertexA = a;
        this.vertexB = b;
        this.vertexC = c;
    }

}
