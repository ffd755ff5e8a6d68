/*
 * Entry whose kind, fixed at construction, decides which links it stores in its own two fields and
 * which calls it passes to the base class. Kind 0 keeps previous in leftNode and head in
 * rightNode, returns rightNode as the tail, reports a hash of Long.MAX_VALUE and ignores
 * access-order writes. Kind 1 keeps next in leftNode and tail in rightNode, returns rightNode as
 * the parent, reports an access order of Long.MAX_VALUE and ignores hash writes. Any other kind
 * defers every call to the base class.
 */
package app.ui;

public final class NodeVariant extends AbstractEntry {
  public LinkedNode leftNode;
  public LinkedNode rightNode;

  public NodeVariant(int i) {
    super();
    this.kind = i;
  }

  @Override
  public LinkedNode getPrevious() {
    switch (kind) {
      case 0:
        return leftNode;
      default:
        return super.getPrevious();
    }
  }

  @Override
  public LinkedNode getTail() {
    switch (kind) {
      case 0:
        return rightNode;
      default:
        return super.getTail();
    }
  }

  @Override
  public void setPrevious(LinkedNode node) {
    switch (kind) {
      case 0:
        leftNode = node;
        return;
      default:
        super.setPrevious(node);
        return;
    }
  }

  @Override
  public void setAccessOrder(long accessOrder) {
    switch (kind) {
      case 0:
        return;
      default:
        super.setAccessOrder(accessOrder);
        return;
    }
  }

  @Override
  public LinkedNode getNext() {
    switch (kind) {
      case 1:
        return leftNode;
      default:
        return super.getNext();
    }
  }

  @Override
  public void setNext(LinkedNode node) {
    switch (kind) {
      case 1:
        leftNode = node;
        return;
      default:
        super.setNext(node);
        return;
    }
  }

  @Override
  public LinkedNode getParent() {
    // For kind 1 the parent is the node last passed to setTail, because both use rightNode.
    switch (kind) {
      case 1:
        return rightNode;
      default:
        return super.getParent();
    }
  }

  private final void resetTimeout(long j) {
  }

  private final void setTimeout(long j) {
  }

  @Override
  public long getAccessOrder() {
    switch (kind) {
      case 1:
        return Long.MAX_VALUE;
      default:
        return super.getAccessOrder();
    }
  }

  @Override
  public void setHead(LinkedNode node) {
    switch (kind) {
      case 0:
        rightNode = node;
        return;
      default:
        super.setHead(node);
        return;
    }
  }

  @Override
  public void setTail(LinkedNode node) {
    switch (kind) {
      case 1:
        rightNode = node;
        return;
      default:
        super.setTail(node);
        return;
    }
  }

  @Override
  public long getHash() {
    switch (kind) {
      case 0:
        return Long.MAX_VALUE;
      default:
        return super.getHash();
    }
  }

  @Override
  public void setHash(long j) {
    switch (kind) {
      case 1:
        return;
      default:
        super.setHash(j);
        return;
    }
  }

  // Selects which set of links and timestamps this entry keeps itself.
  public final int kind;
}
