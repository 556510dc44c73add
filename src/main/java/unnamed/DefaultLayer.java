/*
 * A concrete subclass of Layer that adds no members of its own.
 */
package unnamed;

public class DefaultLayer extends Layer {
    
    
}
