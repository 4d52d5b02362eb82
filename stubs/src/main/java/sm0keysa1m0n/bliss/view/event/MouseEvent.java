// Stand-in for Bliss's MouseEvent (not the real class): a mouse button pressed or released on a view.
package sm0keysa1m0n.bliss.view.event;

public class MouseEvent {
    public static class ButtonEvent extends MouseEvent {
        private final int button;
        private final int action;

        public ButtonEvent(int button, int action) {
            this.button = button;
            this.action = action;
        }

        public int getButton() {
            return button;
        }

        /** GLFW_PRESS or GLFW_RELEASE */
        public int getAction() {
            return action;
        }
    }
}
