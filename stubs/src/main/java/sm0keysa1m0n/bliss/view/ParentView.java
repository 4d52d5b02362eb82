// Stand-in for Bliss's ParentView (not the real class): a view with children, laid out side by side (ROW) or
// stacked (COLUMN), as large as they need.
package sm0keysa1m0n.bliss.view;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import sm0keysa1m0n.bliss.layout.FlexDirection;

public class ParentView extends View {
    private final List<View> children = new ArrayList<>();

    public ParentView(Properties properties) {
        super(properties);
    }

    public void addChild(View child) {
        child.parent = this;
        children.add(child);
    }

    @Override
    public void tick() {
        children.forEach(View::tick);
    }

    /**
     * Unlike Bliss's flex layout, this stub ignores alignment and justification styles.
     */
    @Override
    void layout(float x, float y) {
        this.x = x;
        this.y = y;
        boolean row = getStyle().flexDirection.get() == FlexDirection.ROW;
        width = 0;
        height = 0;
        for (View child : children) {
            child.layout(row ? x + width : x, row ? y : y + height);
            width = row ? width + child.width : Math.max(width, child.width);
            height = row ? Math.max(height, child.height) : height + child.height;
        }
    }

    @Override
    View viewAt(double pointX, double pointY) {
        for (View child : children) {
            View hit = child.viewAt(pointX, pointY);
            if (hit != null) {
                return hit;
            }
        }
        return super.viewAt(pointX, pointY);
    }

    @Override
    public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTicks) {
        super.render(poseStack, mouseX, mouseY, partialTicks);
        children.forEach(child -> child.render(poseStack, mouseX, mouseY, partialTicks));
    }
}
