/*
 * Abstract base that implements ContractView and adds no members of its own.
 */
package app.ui;

public abstract class AbstractMarkerBase implements ContractView {
}
