/*
 * Empty marker interface; it declares no methods for implementers.
 */
package jjx.game.input;

public interface Tag {

}
