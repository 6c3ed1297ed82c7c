package selnoto.view;

/**
 * Delegate used in AdContainerView for handling ad events such as: click and ended.
 */
public interface AdActionListener {

}
