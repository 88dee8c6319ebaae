/*
 * Holds movement state for the game: tile geometry, a walkability map, the playerBounds and
 * cameraBounds boxes, one remote position sample pair, and timing and status values that
 * UpdatePlayersCoroutine and PhysicsFieldSetter write. resolveCollision pushes a box out of the
 * first solid tile it overlaps along one axis, asking isSolidCell about each tile the box spans.
 */
package app.game;

import com.sybeto.app.data.api.GamePhysDto;

public final class GamePhysicsState {
  public int spawnX;
  public int spawnY;
  public int posX;
  public int posY;
  public float speedX;
  public float speedY;
  public int prevX;
  public int prevY;
  public long prevTime;
  public long lastTime;
  public boolean moved;
  public volatile long updateTime;
  public volatile int sequence;
  public volatile boolean paused;
  public volatile long syncTime;
  public volatile long lastTickTime;
  /**
   * A tile's edge, in position units, is cellWidth × cellHeight: 16 × 16 = 256 by default.
   */
  public int cellWidth = 16;
  public int cellHeight = 16;
  public int bodyWidth = 192;
  public int bodyHeight = 256;
  public int gridWidth = 64;
  public int gridHeight = 24;
  public GamePhysDto dto = new GamePhysDto();
  /**
   * Row-major, with gridWidth entries per row; a non-zero entry marks a solid tile. It must hold
   * gridWidth × gridHeight entries (1536 by default) before an in-grid tile is tested.
   */
  public int[] walkableMap = new int[0];
  public final ImageSource playerBounds = new ImageSource();
  public final ImageSource cameraBounds = new ImageSource();
  public volatile int playerCount = 1;
  public int avatarHeight = 33;
  /** The local body's position before the last simulation step (the frame code interpolates from it). */
  public int localPrevX;
  public int localPrevY;

  /**
   * 碰撞解析
   **/
  public final void resolveCollision(ImageSource entity, boolean checkX) {
    // Despite its name, this local holds the tile edge; the box height is read as this.bodyHeight.
    int bodyHeight = this.cellWidth * this.cellHeight;

    int leftCell = Math.floorDiv(entity.x, bodyHeight);
    // The far edge is x + width - 1, so a box ending exactly on a tile boundary does not count the
    // next tile; for example, x = 64 with width 192 gives 255, still tile 0.
    int rightCell = Math.floorDiv(Math.max(entity.x + this.bodyWidth - 1, 0), bodyHeight);
    int topCell = Math.floorDiv(entity.y, bodyHeight);
    int bottomCell = Math.floorDiv(Math.max(entity.y + this.bodyHeight - 1, 0), bodyHeight);

    outer:
    for (int col = topCell; col <= bottomCell; col++) {
      for (int row = leftCell; row <= rightCell; row++) {
        if (this.isSolidCell(row, col)) {
          if (checkX) {
            if (entity.flagged) {
              int upRow = entity.y;
              int upBodyHeight = this.cellWidth * this.cellHeight;
              int upY = upRow - upBodyHeight;
              int upLeftCell = Math.floorDiv(entity.x, upBodyHeight);
              int upRightCell = Math.floorDiv(Math.max(entity.x + this.bodyWidth - 1, 0), upBodyHeight);
              int upTopCell = Math.floorDiv(upY, upBodyHeight);
              int upBottomCell = Math.floorDiv(Math.max(upY + this.bodyHeight - 1, 0), upBodyHeight);

              // 上方一格无阻挡时整体上移，不做水平修正
              boolean canStepUp = true;
              outerUp:
              for (int upCol = upTopCell; upCol <= upBottomCell; upCol++) {
                for (int upRow2 = upLeftCell; upRow2 <= upRightCell; upRow2++) {
                  if (this.isSolidCell(upRow2, upCol)) {
                    canStepUp = false;
                    break outerUp;
                  }
                }
              }
              if (canStepUp) {
                entity.y = upY;
                return;
              }
            }
            if (entity.velocityX > 0) {
              // For example, x = 100 moving right into solid tile column 1 becomes 256 - 192 = 64,
              // flush with that tile.
              entity.x = row * bodyHeight - this.bodyWidth;
            } else if (entity.velocityX < 0) {
              entity.x = (row + 1) * bodyHeight;
            }
            entity.velocityX = 0;
          } else {
            if (entity.velocityY > 0) {
              entity.y = col * bodyHeight - this.bodyHeight;
              // Landing on a tile sets flagged, which lets a later horizontal hit try the one-tile
              // step up.
              entity.flagged = true;
            } else if (entity.velocityY < 0) {
              entity.y = (col + 1) * bodyHeight;
            }
            entity.velocityY = 0;
          }
          break outer;
        }
      }
    }
  }

  /**
   * 判断网格格子是否为实心
   **/
  public final boolean isSolidCell(int col, int row) {
    boolean solid = true;
    // The order of checks matters: an x outside the grid is solid even above the top, y < 0 is
    // open, and a y past the last row is solid.
    if (col < 0 || col >= this.gridWidth) return true;
    if (row < 0) return false;
    if (row >= this.gridHeight) return true;
    if (this.walkableMap[row * this.gridWidth + col] == 0) {
      solid = false;
    }
    return solid;
  }
}
