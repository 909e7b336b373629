#version 300 es
precision mediump float;

in vec2 fTexCoords;
in float fTexId;

// One sampler per texture slot of a batch; ES 3.00 indexes sampler arrays with constants only.
uniform sampler2D uTextures[8];

out vec4 color;

void main()
{
    int id = int(fTexId + 0.5);
    if (id == 0) color = texture(uTextures[0], fTexCoords);
    else if (id == 1) color = texture(uTextures[1], fTexCoords);
    else if (id == 2) color = texture(uTextures[2], fTexCoords);
    else if (id == 3) color = texture(uTextures[3], fTexCoords);
    else if (id == 4) color = texture(uTextures[4], fTexCoords);
    else if (id == 5) color = texture(uTextures[5], fTexCoords);
    else if (id == 6) color = texture(uTextures[6], fTexCoords);
    else color = texture(uTextures[7], fTexCoords);
}
