/*
 * Manages a fixed pool of RelaySession objects, all created up front and each bound to its index
 * so it can be handed back with release(index). acquire marks an item busy and returns it, waiting
 * on the pool monitor when none is free; release frees an item and wakes one waiter. freeCount
 * must always equal the number of true flags in available.
 */
package unnamed;

import calrarel.CalraRel;

public final class ObjectPool
{
  protected int size;
  protected int freeCount = 0;
  public RelaySession[] items;

  private boolean[] available;
  /**
   * Index most recently released, which acquire tries first.
   */
  private int lastIndex = 0;

  // Don't wait any longer than 10 seconds for an object to become available
  private long waitMillis = 10000;
  /**
   * Smallest freeCount seen so far; it starts at size.
   */
  private int lowWaterMark;

  static {
    CalraRel.classLoaded("ce");
  }

  public ObjectPool(int size) {
    initialize(size);
  }

  private synchronized boolean isConsistent() {
    int count = 0;
    for (int i = 0; i < size; i++) {
      if (available[i]) {
        count++;
      }
    }
    return count == freeCount;
  }

  public final synchronized RelaySession acquire() throws InterruptedException {
    // Two attempts are made, each followed by a wait of up to waitMillis when nothing is free, so
    // a caller can block about 20 seconds and then get null.
    for (int i = 0; i < 2; i++) {
      if (available[lastIndex]) {
        available[lastIndex] = false;
        freeCount--;
        updateLowWater();
        return items[lastIndex];
      }
      else {
        // check rest of array
        for (int j = 0; j < size; j++) {
          if (available[j]) {
            available[j] = false;
            freeCount--;
            updateLowWater();
            return items[j];
          }
        }
      }
      // no object available, wait on pool for release notification
      wait(waitMillis);
      // loop and try again
    }
    return null;
  } // acquire


  public final synchronized void release(int i) {
    // -1 is ignored.
    if (i != -1) {
      available[i] = true;
      freeCount++;
      lastIndex = i;
      notify();
    }
  }

  private synchronized boolean initialize(int size) {
    this.size = size;
    this.lowWaterMark = size;
    items = new RelaySession[size];
    available = new boolean[size];
    for (int i = 0; i < this.size; i++) {
      items[i] = new RelaySession();
      items[i].bind(i, this);
      available[i] = true;
    }
    freeCount = this.size;
    lastIndex = 0;
    return isConsistent();
  }

  public final int getInUseCount() {
    // For example, size 4 with 1 free gives 3.
    return size - freeCount;
  }

  private void updateLowWater() {
    if (freeCount <= lowWaterMark) {
      lowWaterMark = freeCount;
    }
  } // updateLowWater

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("ce");
  }

  public static void staticSuperCleaningRoutine() {}
}
