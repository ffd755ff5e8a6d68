/*
 * Cache entry that adds to what CacheEntry3 holds an access time and a write time, each paired
 * with a previous and a next link, so one entry can sit in an access-ordered chain and a
 * write-ordered chain at once. Every override here is a plain read or write of one of these six
 * fields.
 */
package app.ui;

import java.lang.ref.ReferenceQueue;

/** 保存两个时间值和四个链接节点的缓存条目。*/
public final class CacheEntry5 extends CacheEntry3 {

  public CacheEntry5(
      ReferenceQueue queueForValues, Object valueReference, int hash, LinkedNode next) {
    super(queueForValues, valueReference, hash, next);
  }

  /**
   * Only the two times are volatile, so lock-free visibility across threads holds for them and not
   * for the links.
   */
  public volatile long accessTime;
  public LinkedNode previousInAccessOrder;
  public LinkedNode nextInAccessOrder;

  @Override public final long getAccessOrder() {
    return accessTime;
  }
  @Override
  public final void setAccessOrder(long time) {
    this.accessTime = time;
  }

  @Override public final LinkedNode getPrevious() {
    return previousInAccessOrder;
  }
  @Override
  public final void setPrevious(LinkedNode previous) {
    this.previousInAccessOrder = previous;
  }

  @Override public final LinkedNode getTail() {
    return nextInAccessOrder;
  }
  @Override
  public final void setNext(LinkedNode next) {
    this.nextInAccessOrder = next;
  }

  public volatile long writeTime;
  public LinkedNode previousInWriteOrder;
  public LinkedNode nextInWriteOrder;

  /**
   * getHash and setHash read and write writeTime.
   */
  @Override public final long getHash() {
    return writeTime;
  }
  @Override
  public final void setHash(long time) {
    this.writeTime = time;
  }

  @Override public final LinkedNode getParent() {
    return nextInWriteOrder;
  }
  @Override
  public final void setHead(LinkedNode next) {
    this.nextInWriteOrder = next;
  }

  @Override public final LinkedNode getPrevious2() {
    return previousInWriteOrder;
  }
  @Override
  public final void setPrevious2(LinkedNode previous) {
    this.previousInWriteOrder = previous;
  }
}
