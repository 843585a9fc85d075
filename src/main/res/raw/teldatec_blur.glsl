precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 viewSize;
uniform float mBlurSize;
uniform vec2 center_point;
uniform float insideRadius;
uniform float outsideRadius;

// Sharp inside insideRadius around center_point, blurred by up to mBlurSize pixels beyond
// outsideRadius.
void main()
{
    vec2 pixel = textureCoordinate * viewSize;
    float distance = length(pixel - center_point * viewSize) / viewSize.x;
    float amount = smoothstep(insideRadius, outsideRadius, distance);
    vec2 step = amount * mBlurSize / viewSize;
    vec4 sum = vec4(0.0);
    for (int x = -2; x <= 2; x++) {
        for (int y = -2; y <= 2; y++) {
            sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * step);
        }
    }
    gl_FragColor = sum / 25.0;
}
