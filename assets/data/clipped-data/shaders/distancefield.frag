#ifdef GL_ES
precision mediump float;
#endif

uniform sampler2D u_texture;
// The distance edge: alpha goes from 0 at u_lower to 1 at u_upper.
uniform float u_lower;
uniform float u_upper;
varying vec4 v_color;
varying vec2 v_texCoord;

void main()
{
    float distance = texture2D(u_texture, v_texCoord).a;
    float alpha = smoothstep(u_lower, u_upper, distance);
    gl_FragColor = vec4(v_color.rgb, v_color.a * alpha);
}
