package unnamed;

/**
 * Mesh of the slimming mode: the same as RiseGpuMesh with two vertical lines, so the offset widens
 * or squeezes the band between them horizontally.
 */
public class RiseSmilingMesh extends RiseGpuMesh {

    public RiseSmilingMesh() {
        super(true);
    }
}
